package net.dravelor.lixing.match.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.dravelor.lixing.ui.view.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The hlibrary base activity plus what these screens add: a wait dialog, subscriptions disposed with
 * the screen, an image button on the right of the title bar and the other gotoAct forms.
 */
public abstract class BaseCompatActivity extends com.hq.hlibrary.base.BaseCompatActivity {

    /** Disposed in onDestroy. */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Created on first use and kept for the screen's life.
     */
    private LoadingDialog waitDialog;
    private ImageView imgRight;

    public void addRxDestroy(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    public void showWaitDialog() {
        // Showing a dialog on a finishing or destroyed activity fails with a window error, so the
        // call is dropped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (waitDialog == null) {
            waitDialog = new LoadingDialog(this);
        }
        // Repeated calls keep a single dialog, and one hideWaitDialog closes it.
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    public void hideWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    /** Shows the wait dialog; hideWaitDialog closes it. */
    public void showLoading() {
        showWaitDialog();
    }

    public String getRightText() {
        return getTvRightView().getText().toString();
    }

    /** Shows an image button on the right of the title bar; a tap calls onImgRight. */
    public void setImgRightResource(int resId) {
        // Built and added to the title bar once; later calls only change the image.
        if (imgRight == null) {
            imgRight = new ImageView(this);
            imgRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // 48dp in pixels, rounded. At density 3.0: 48 × 3 + 0.5 = 144.5, so 144.
            int size = (int) (48 * getResources().getDisplayMetrics().density + 0.5f);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            getTitleBarView().addView(imgRight, lp);
            imgRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImgRight(v);
                }
            });
        }
        imgRight.setImageResource(resId);
        imgRight.setVisibility(View.VISIBLE);
    }

    protected void onImgRight(View view) {
    }

    public void gotoAct(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void gotoAct(Class<?> cls, Bundle bundle) {
        gotoAct(bundle, cls);
    }

    /** Starts cls with the extras (and flags) of intent. */
    public void gotoAct(Class<?> cls, Intent intent) {
        // The caller's intent is changed in place and now names cls.
        intent.setClass(this, cls);
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes, so no dialog is left on a destroyed activity.
        hideWaitDialog();
        // A disposed CompositeDisposable is not reusable: anything added later is disposed at
        // once.
        compositeDisposable.dispose();
        super.onDestroy();
    }
}
