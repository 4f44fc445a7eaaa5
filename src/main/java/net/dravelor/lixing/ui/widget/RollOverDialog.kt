/*
 * Shows a centred popup, at most three quarters of the window width wide, that displays a count
 * and closes when its confirm button is tapped.
 */
package net.dravelor.lixing.ui.widget

import android.content.Context
import android.widget.TextView

import com.hq.hlibrary.utils.clicksThrottleFirst
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.util.XPopupUtils

import net.dravelor.lixing.R

class RollOverDialog(
    context: Context,
    var count: Int,
    var listener: OnSelectListener
) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_roll_over
    }

    override fun getPopupWidth(): Int {
        return 0
    }

    override fun getPopupHeight(): Int {
        return 0
    }

    override fun getMaxWidth(): Int {
        return (XPopupUtils.getWindowWidth(context) * 0.75f).toInt()
    }

    override fun getMaxHeight(): Int {
        return super.getMaxHeight()
    }

    override fun getPopupAnimator(): PopupAnimator {
        return super.getPopupAnimator()
    }

    override fun onCreate() {
        super.onCreate()
        // The count is written only once here, so changing count later does not update the shown
        // text.
        findViewById<TextView>(R.id.tvCount).apply {
            text = count.toString()
        }

        // The popup is dismissed before the listener runs. The listener always gets position 0
        // with fixed text, so the call only signals confirmation.
        findViewById<TextView>(R.id.tvConfirm).clicksThrottleFirst().subscribe {
            dismiss()
            listener.onSelect(0, "")
        }
    }
}
