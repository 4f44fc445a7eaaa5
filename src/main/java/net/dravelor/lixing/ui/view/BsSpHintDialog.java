/*
 * Fixed-width centered notice dialog that colors the first four characters of its layout-defined
 * hint and closes from a single button. onCreate sets the window to dp_265 wide with wrapped
 * height, binds the two views, rebuilds the hint text with a color span and wires the close button
 * to dismiss.
 */
package net.dravelor.lixing.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.dravelor.lixing.R;

public class BsSpHintDialog extends Dialog {

    private Activity context;

    private TextView tvHint;
    private TextView tvClose;

    private void findViews() {
        tvHint = (TextView) findViewById(R.id.tvHint);
        tvClose = (TextView) findViewById(R.id.tvClose);
    }

    public BsSpHintDialog(Context context) {
        super(context, R.style.BottomDialog);
        this.context = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bssp_hint);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) context.getResources().getDimension(R.dimen.dp_265);
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;//显示位置
        window.setAttributes(params);//设置好dialog的属性

        findViews();
        // The builder copies the text the layout already put in tvHint, so the span colors that
        // static text. That text must be at least four characters long, or setSpan throws.
        SpannableStringBuilder builder = new SpannableStringBuilder(tvHint.getText().toString());
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#13398E"));
        // The range 0 to 4 covers characters 0 through 3; SPAN_EXCLUSIVE_EXCLUSIVE keeps the color
        // from spreading to text inserted at either edge.
        builder.setSpan(redSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvHint.setText(builder);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
