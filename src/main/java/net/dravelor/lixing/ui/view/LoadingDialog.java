/*
 * Builds a non-cancelable loading dialog whose spinner image starts rotating as soon as the dialog
 * is constructed. The layout is set and the animation started in the constructor rather than in
 * onCreate.
 */
package net.dravelor.lixing.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import net.dravelor.lixing.R;

public class LoadingDialog extends Dialog {

    ImageView imgV_loading;

    public LoadingDialog(Context context) {
        super(context, R.style.DialogBaseStyle_Loading);

        setContentView(R.layout.lib_loading_dialog_layout);
        imgV_loading = (ImageView) findViewById(R.id.imgV_loading);
        rotateAnim(context);
        // Back presses do not close it, so the caller must dismiss it.
        setCancelable(false);
    }

    private void rotateAnim(Context context) {
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.lib_rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        // The linear interpolator replaces any easing from the animation resource, so the spin
        // runs at a constant rate.
        operatingAnim.setInterpolator(lin);
        imgV_loading.startAnimation(operatingAnim);
    }
}
