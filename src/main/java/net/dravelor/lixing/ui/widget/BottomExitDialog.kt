/*
 * Bottom popup that asks the user to confirm leaving: cancel only closes it, and confirm notifies
 * the listener and then closes it.
 */
package net.dravelor.lixing.ui.widget

import android.content.Context
import android.widget.TextView

import com.jakewharton.rxbinding3.view.clicks
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.util.XPopupUtils

import java.util.concurrent.TimeUnit

import net.dravelor.lixing.R

class BottomExitDialog(context: Context, var listener: OnSelectListener): BottomPopupView(context) {

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun onCreate() {
        super.onCreate()

        val tvCancel = findViewById<TextView>(R.id.tvCancel)
        // throttleFirst passes the first click and drops the others for two seconds, so a double
        // tap acts only once.
        tvCancel.clicks()
            .throttleFirst(2,TimeUnit.SECONDS)
            .subscribe {
                dismiss()
            }

        val tvConfirm = findViewById<TextView>(R.id.tvConfirm)
        tvConfirm.clicks()
            .throttleFirst(2,TimeUnit.SECONDS)
            .subscribe {
                // These arguments carry no selection; the callback only signals that the user
                // confirmed.
                listener.onSelect(0,"")
                dismiss()
            }
    }
    /**
     * Caps the popup at 75% of the window height, for example 1500 px on a 2000 px window.
     */
    override fun getMaxHeight(): Int {
        return (XPopupUtils
            .getWindowHeight(context) * .75f).toInt()
    }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_bottom_exit
    }
}
