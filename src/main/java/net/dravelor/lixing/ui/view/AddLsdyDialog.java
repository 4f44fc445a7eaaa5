/*
 * Centered input dialog that collects a name and a number and hands both to a caller-supplied
 * ClickListener. The constructor only stores the context and the listener. onCreate inflates the
 * layout, sizes the window, binds the views and wires the two buttons. Cancel only dismisses.
 * Confirm checks both fields, shows a toast and stays open on the first empty one, and otherwise
 * reports both values and dismisses.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.hq.hlibrary.utils.StringUtil;

import net.dravelor.lixing.R;
import net.dravelor.lixing.util.PlayerUtils;

/**
 * Describe: 输入姓名和号码的弹框
 */
public class AddLsdyDialog extends Dialog {

    private Activity context;
    private ClickListener clickListener;

    private EditText etName;
    private EditText etNum;
    private TextView tvCancel;
    private TextView tvQueDing;

    private void findViews() {
        etName = (EditText) findViewById(R.id.etName);
        etNum = (EditText) findViewById(R.id.etNum);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvQueDing = (TextView) findViewById(R.id.tvQueDing);

    }

    public AddLsdyDialog(Context context, ClickListener clickListener) {
        super(context, R.style.BottomDialog);
        // The context must be an Activity, otherwise this cast throws ClassCastException when the
        // dialog is built.
        this.context = (Activity) context;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_lsdy);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (PlayerUtils.getScreenWidth(context) * 3 / 2 == 0) {
            params.width = (int) context.getResources().getDimension(R.dimen.dp_290);
        }
        // Height wraps the content; the width keeps the theme's value unless the branch above
        // replaces it.
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;//显示位置
        window.setAttributes(params);//设置好dialog的属性

        // Views are looked up only after setContentView, because findViewById searches the content
        // view that was just set.
        findViews();

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvQueDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name is checked before number, so with both empty only the name prompt appears;
                // the texts are read again for the callback rather than cached.
                if (StringUtil.isEmpty(etName.getText().toString())) {
                    ToastUtils.showShort("请输入姓名");
                    return;
                }
                if (StringUtil.isEmpty(etNum.getText().toString())) {
                    ToastUtils.showShort("请输入号码");
                    return;
                }
                // With a null listener, valid input still closes the dialog without reporting
                // anything.
                if (clickListener != null) {
                    clickListener.click(etName.getText().toString(), etNum.getText().toString());
                }
                dismiss();
            }
        });
    }

    public interface ClickListener {
        void click(String name, String num);
    }
}
