/*
 * A popup attached to a view that shows one timetable entry: class, course, teacher, address and
 * start time. The values are copied from the bean passed to the constructor. onCreate fills the
 * views once, and getMaxHeight limits the popup to three quarters of the window height.
 */
package net.dravelor.lixing.ui.widget

import android.content.Context

import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.util.XPopupUtils

import kotlinx.android.synthetic.main.dialog_table_detail.view.*

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.TimeTableDetailBean

class TableDetailDialog : AttachPopupView {

    var bean : TimeTableDetailBean

    constructor(
        context: Context,
        bean: TimeTableDetailBean
    ) : super(context){
        this.bean = bean
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun onCreate() {
        super.onCreate()
        tvGrade.text = bean.class_name
        tvCourse.text = "【${bean.course_name}】"
        tvTeacher.text = "老师：${bean.teacher_name}"
        tvAddress.text = "地点：${bean.address}"
        tvTime.text = bean.start_time
    }

    override fun getMaxHeight(): Int {
        // For example, a 2000 px window gives a maximum of 1500 px, with the fraction truncated by
        // toInt().
        return (XPopupUtils.getWindowHeight(context) * .75f).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_table_detail
    }
}
