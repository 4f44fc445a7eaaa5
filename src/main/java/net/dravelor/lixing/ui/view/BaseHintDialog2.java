/*
 * Single-button hint dialog showing an optional title and a hint message. onCreate sizes and
 * centers the window, binds views, hides the title when it is null or empty, and wires the confirm
 * button. That button calls the optional ClickListener and then dismisses. The three-argument
 * constructor leaves the listener null, so confirm just closes.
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

public class BaseHintDialog2 extends Dialog {

    private String hint = "";
    private String title = "";
    private Activity context;
    private ClickListener clickListener;

    private TextView tvHint;
    private TextView tvTitle;
    private TextView tvQueDing;


    public BaseHintDialog2(Context context, String title,String hint) {
        super(context, R.style.BottomDialog);
        this.context = (Activity) context;
        this.hint = hint;
        this.title = title;
    }

    public BaseHintDialog2(Context context, String title, String hint, ClickListener clickListener) {
        super(context, R.style.BottomDialog);
        this.context = (Activity) context;
        this.hint = hint;
        this.title = title;
        this.clickListener = clickListener;
    }

    private void findViews() {
        tvHint = (TextView) findViewById(R.id.tvHint);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvQueDing = (TextView) findViewById(R.id.tvQueDing);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base_hint2);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (PlayerUtils.getScreenWidth(context) * 3 / 2 == 0) {
            params.width = (int) context.getResources().getDimension(R.dimen.dp_300);
        }

        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;//显示位置
        window.setAttributes(params);//设置好dialog的属性

        findViews();
        // Visibility is set in both branches, so the layout default does not matter; a
        // whitespace-only title still counts as present and is shown.
        if (title != null && !"".equals(title)) {
            tvTitle.setText("" + title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        // A null hint is displayed as the word null because of the concatenation.
        tvHint.setText("" + hint);
        tvQueDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
}
