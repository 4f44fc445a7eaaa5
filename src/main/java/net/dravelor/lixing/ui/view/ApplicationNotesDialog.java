/*
 * Read-only notice dialog that shows sign-up details from a LeagueSignUpBean.DataBean and lets the
 * user confirm or cancel. The constructor only stores its inputs. onCreate sizes the window to 65%
 * of the display width, then findViews binds the views and attaches both click handlers, and
 * finally the bean's fields are formatted into the text views. Confirm reports through
 * ClickListener and closes only when a listener was given; cancel always closes.
 */
package net.dravelor.lixing.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.LeagueSignUpBean;

/**
 * Describe: 报名须知弹框
 */
public class ApplicationNotesDialog extends Dialog {

    private Activity context;
    private LeagueSignUpBean.DataBean dataBean;
    private ClickListener clickListener;

    private TextView tvType;
    private TextView tvTime;
    private TextView tvQdnum;
    private TextView tvQynum;
    private TextView tvCancel;
    private TextView tvQd;

    private void findViews() {
        tvType = (TextView) findViewById(R.id.tvType);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvQdnum = (TextView) findViewById(R.id.tvQdnum);
        tvQynum = (TextView) findViewById(R.id.tvQynum);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvQd = (TextView) findViewById(R.id.tvQd);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvQd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, tapping confirm does nothing and the dialog stays open.
                if (clickListener != null) {
                    clickListener.click();
                    dismiss();
                }
            }
        });
    }

    public ApplicationNotesDialog(Context context, LeagueSignUpBean.DataBean dataBean, ClickListener clickListener) {
        super(context, R.style.BottomDialog);
        this.context = (Activity) context;
        this.dataBean = dataBean;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_application_notes);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //设置dialog的宽度为当前手机屏幕宽度的65%
        params.width = (int) (context.getWindowManager().getDefaultDisplay().getWidth() * 0.65);
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;//显示位置
        // The edited attributes are written back to the window here. With a 1080 px display, the
        // width set above is (int)(1080 * 0.65) = 702 px.
        window.setAttributes(params);//设置好dialog的属性

        findViews();

        if (this.dataBean != null) {
            // An L_type of 1 shows 3v3; any other value, including 0, shows 5v5.
            tvType.setText(dataBean.getL_type() == 1 ? "3v3" : "5v5");
            tvTime.setText(dataBean.getEnroll_end_time());

            tvQdnum.setText(dataBean.getTeam_num() + "支");
            // A null people count leaves tvQynum with its layout text.
            if (dataBean.getPeople_num() != null) {
                // A comma marks a range: "3,5" splits into [3, 5] and shows 3-5人. "3," splits to a
                // single element, so tags[1] throws and the catch falls back to the raw "3,人".
                if (dataBean.getPeople_num().contains(",")) {
                    try {
                        String[] tags = dataBean.getPeople_num().split("\\,");
                        tvQynum.setText(tags[0] + "-" + tags[1] + "人");
                    } catch (Exception e) {
                        tvQynum.setText(dataBean.getPeople_num() + "人");
                    }
                } else {
                    tvQynum.setText(dataBean.getPeople_num() + "人");
                }

            }
        }
    }

    public interface ClickListener {
        void click();
    }
}
