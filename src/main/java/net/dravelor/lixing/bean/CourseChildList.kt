/*
 * Carries one class entry's times, status and names as an item for a multi-type list adapter.
 */
package net.dravelor.lixing.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class CourseChildList(
    var add_course_id: Long,
    var start_time: String,//开始时间
    var end_time: String,//结束时间
    var status: Int,//状态
    var class_name: String,//班级名称
    var course_name: String,//课程名称
    var teacher_name: String//老师名称
) : MultiItemEntity {
    /**
     * Returns 1 for every instance, the same type CourseChildBean reports.
     */
    override fun getItemType(): Int {
        return 1
    }
}
