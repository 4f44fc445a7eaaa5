/*
 * Binds each FamCourseBean to one row of the layout passed in: the course name, the start time
 * after a label, the lesson index wrapped as "第…节", and the address, which is placed in
 * tvStartTime.
 */
package net.dravelor.lixing.ui.train.fam

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.FamCourseBean

 class MyAdapter( layout: Int, data: MutableList<FamCourseBean>?)
    : BaseQuickAdapter<FamCourseBean, BaseViewHolder>(layout, data) {
    override fun convert(helper: BaseViewHolder, item: FamCourseBean) {
        helper.setText(R.id.tvCTitle, item.course_name)
        helper.setText(R.id.tvCTime, "课程时间："+item.start_time)
        helper.setText(R.id.textView43, "第"+item.lesson_index+"节")
        helper.setText(R.id.tvStartTime, item.address)
    }

}
