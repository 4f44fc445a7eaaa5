/*
 * Shows a camera preview that scans codes, with a scan line moving up and down over the crop area;
 * a decoded result stops scanning and is shown as a toast. The line's animator is built on the
 * first window-focus change, when the crop view has its measured height. From then on, onResume
 * restarts the preview and animation together, and onPause stops both.
 */
package net.dravelor.lixing.ui.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import com.blankj.utilcode.util.ToastUtils
import com.hq.hlibrary.base.BaseCompatActivity

import kotlinx.android.synthetic.main.fragment_qr_scan.*

import net.dravelor.lixing.R
import net.dravelor.lixing.ui.util.camera.ScanCallback

class QRScanActivity : BaseCompatActivity(), ScanCallback {

    /**
     * Stays null until the first window-focus change; once set, it is what lets onResume restart
     * scanning.
     */
    private var mScanAnimator: ValueAnimator? = null
    override fun onErrorViewClick(v: View?) {
    }

    override fun getLayoutId(): Int = R.layout.fragment_qr_scan

    override fun initView(savedInstanceState: Bundle?) {
        setTitleVisible(false)
        capturePreview.setScanCallback(this)
    }

    override fun onScanResult(content: String) {
        stopScan()
        ToastUtils.showShort(content)
    }

    override fun onResume() {
        super.onResume()
        // On the first resume the animator is still null, so the first scan start happens in
        // onWindowFocusChanged instead.
        mScanAnimator?.let {
            startScanUnKnowPermission()
        }
    }


    override fun onPause() {
        stopScan()
        super.onPause()
    }

    private fun startScan() {
        capturePreview.start()
    }

    private fun stopScan() {
        capturePreview.stop()
        mScanAnimator?.cancel()
    }

    private fun startScanUnKnowPermission() {
        // The scan line animates only when start() returns true.
        if (capturePreview.start()) {
            mScanAnimator?.start()
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Built only once, on the first focus change, because the crop view's measured height is
        // not available earlier.
        if (mScanAnimator == null) {
            val mScanCropView = findViewById<RelativeLayout>(R.id.mScanCropView)
            // For example, a crop height of 600 px gives a range of 575, so the line moves from 0
            // to 575 over 3 s and then reverses, without end.
            val animationRange =
                (mScanCropView.measuredHeight - 25f).toFloat()
            mScanAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.mScanLine), "translationY", 0f, animationRange).setDuration(3000)
            mScanAnimator?.interpolator = LinearInterpolator()
            mScanAnimator?.repeatCount = ValueAnimator.INFINITE
            mScanAnimator?.repeatMode = ValueAnimator.REVERSE
            startScanUnKnowPermission()
        }
    }
}
