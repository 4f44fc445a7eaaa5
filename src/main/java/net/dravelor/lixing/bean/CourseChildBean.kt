/*
 * Holds one course's fields as an entity for the multi-item adapter library.
 */
package net.dravelor.lixing.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class CourseChildBean(
    var course_id: Long,
    var course_name: String,
    var start_date: String,
    var end_date: String,
    var count: Int,
    var teacher_name: String
) : MultiItemEntity {
    /**
     * The constant 1 gives every instance one view type.
     */
    override fun getItemType(): Int {
        return 1
    }
}
