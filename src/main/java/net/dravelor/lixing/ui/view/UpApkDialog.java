/*
 * Shows a centered update prompt with the update description, which the back key and outside taps
 * cannot close. onCreate hides the cancel button, leaving the commit image as the only control.
 * That control forwards to the caller's ClickListener. The dialog never dismisses itself, so
 * closing it is up to the caller.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.AppUpdataBean;

public class UpApkDialog extends Dialog {
    private Activity context;

    private TextView tvMsg;
    private ImageView ivQueDing;
    private ImageView versionchecklibVersionDialogCancel;
    private AppUpdataBean appUpdataBean;
    private ClickListener clickListener;

    private void findViews() {
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        ivQueDing = (ImageView) findViewById(R.id.versionchecklib_version_dialog_commit);
        versionchecklibVersionDialogCancel = (ImageView) findViewById(R.id.versionchecklib_version_dialog_cancel);
        // With cancel gone and both cancel paths disabled in onCreate, the user has no way to
        // close the dialog from inside it.
        versionchecklibVersionDialogCancel.setVisibility(View.GONE);
    }

    /**
     * The context is cast to Activity; appUpdataBean must be non-null because onCreate reads it.
     */
    public UpApkDialog(@NonNull Context context, AppUpdataBean appUpdataBean, ClickListener clickListener) {
        super(context, R.style.BottomDialog);
        this.context = (Activity) context;
        this.appUpdataBean = appUpdataBean;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_up);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) context.getResources().getDimension(R.dimen.dp_250);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);//使dialog点击外部不消失
        // Also blocks the back key, in addition to outside taps.
        setCancelable(false);
        findViews();
        tvMsg.setText(appUpdataBean.getApk_update_desc() + "");
        ivQueDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, a tap does nothing and the dialog stays shown.
                if (clickListener != null) {
                    clickListener.click();
                }
            }
        });
    }

    public interface ClickListener {
        public void click();
    }


}
