/*
 * Shows a centered hint dialog whose content comes entirely from its layout, with a width taken
 * from the dp_350 dimension and a height that wraps the content. Tapping the close icon dismisses
 * it.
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
import android.widget.ImageView;

import androidx.annotation.NonNull;

import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.widget.MyWebView;

public class YjHintDialog extends Dialog {
    private Activity context;

    private ImageView ivClose;
    private MyWebView mWebView;

    private void findViews() {
        ivClose = (ImageView) findViewById(R.id.ivClose);
    }

    /**
     * The context is cast to Activity, so any other Context type throws ClassCastException.
     */
    public YjHintDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
        this.context = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yj_hint);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is converted from a dimension resource to pixels; height follows the layout.
        lp.width = (int) context.getResources().getDimension(R.dimen.dp_350);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        findViews();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
