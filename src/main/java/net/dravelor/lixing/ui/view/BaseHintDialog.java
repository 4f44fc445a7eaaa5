/*
 * Centered hint dialog with cancel and confirm buttons, in two modes chosen by the constructor.
 * The short constructor sets only the hint and the confirm listener, leaving the title and button
 * labels as the layout defines them. The long one also supplies the title and both button labels.
 * onCreate applies those texts only when a TvCancelClickListener is present, so passing null there
 * keeps the layout defaults. Each button calls its listener, if any, and then dismisses.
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
import net.dravelor.lixing.util.PlayerUtils;

/**
 * Describe: 提示弹框
 */
public class BaseHintDialog extends Dialog {

    /**
     * Fields start as empty strings, so the short constructor leaves title, left and right empty
     * rather than null.
     */
    private String hint = "";
    private String title = "";
    private String left = "";
    private String right = "";
    private Activity context;
    private ClickListener clickListener;
    private TvCancelClickListener tvCancelClickListener;

    private TextView tvHint;
    private TextView tvTitle;
    private TextView tvCancel;
    private TextView tvQueDing;


    public BaseHintDialog(Context context, String hint, ClickListener clickListener) {
        super(context, R.style.BottomDialog);
        this.context = (Activity) context;
        this.hint = hint;
        this.clickListener = clickListener;
    }

    public BaseHintDialog(Context context, String title, String hint, String left,String right,TvCancelClickListener tvCancelClickListener, ClickListener clickListener) {
        super(context, R.style.BottomDialog);
        this.context = (Activity) context;
        this.hint = hint;
        this.title = title;
        this.left = left;
        this.right = right;
        this.clickListener = clickListener;
        this.tvCancelClickListener = tvCancelClickListener;
    }

    private void findViews() {
        tvHint = (TextView) findViewById(R.id.tvHint);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvQueDing = (TextView) findViewById(R.id.tvQueDing);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base_hint);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (PlayerUtils.getScreenWidth(context) * 3 / 2 == 0) {
            params.width = (int) context.getResources().getDimension(R.dimen.dp_300);
        }

        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;//显示位置
        window.setAttributes(params);//设置好dialog的属性

        findViews();
        // Concatenating with "" shows a null hint as the literal text null.
        tvHint.setText("" + hint);
        // The cancel listener doubles as the switch for showing the title and custom labels;
        // otherwise tvTitle keeps its layout visibility.
        if (tvCancelClickListener != null) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(""+title);
            tvCancel.setText("" + left);
            tvQueDing.setText("" + right);
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the dialog still showing.
                if (tvCancelClickListener != null) {
                    tvCancelClickListener.click();
                }
                dismiss();
            }
        });

        tvQueDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing confirm listener still lets the button close the dialog.
                if (clickListener != null) {
                    clickListener.click();
                }
                dismiss();
            }
        });
    }

    public interface ClickListener {
        void click();
    }

    public interface TvCancelClickListener {
        void click();
    }
}
