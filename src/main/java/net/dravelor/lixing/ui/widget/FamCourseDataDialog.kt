/*
 * Centered popup that shows four attendance counts taken from bean: on time, late, leave and
 * truant. The confirm button dismisses the popup first and then notifies the listener with index 0
 * and no text, so callers only learn that it was closed.
 */
package net.dravelor.lixing.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView

import com.hq.hlibrary.utils.clicksThrottleFirst
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.util.XPopupUtils

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.FamCourseDataBean

/**
 *
 * 课程出勤统计
 */
@SuppressLint("ViewConstructor")
class FamCourseDataDialog(
    context: Context,
    var bean: FamCourseDataBean,
    var listener: OnSelectListener,
) : CenterPopupView(context) {
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvRegular).text = bean.reach_course_count.toString()
        findViewById<TextView>(R.id.tvLate).text = bean.late_course_count.toString()
        findViewById<TextView>(R.id.tvLeave).text = bean.leave_count.toString()
        findViewById<TextView>(R.id.tvTruant).text = bean.un_course_count.toString()

        // dismiss runs before the listener, so the callback fires after the popup has been asked
        // to close.
        findViewById<TextView>(R.id.tvConfirm).clicksThrottleFirst().subscribe {
            dismiss()
            listener.onSelect(0, "")
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_fam_course_data
    }

    /**
     * Limits the width to 70% of the window width; for example, a 1080px window gives 756.
     */
    override fun getMaxWidth(): Int {
        return (XPopupUtils.getWindowWidth(context) * 0.7f).toInt()
    }

    override fun getPopupHeight(): Int {
        return 0
    }

    override fun getPopupWidth(): Int {
        return 0
    }

    override fun getMaxHeight(): Int {
        return super.getMaxHeight()
    }

    override fun getPopupAnimator(): PopupAnimator {
        return super.getPopupAnimator()
    }
}
