/*
 * A course row nested under a school in an expandable list.
 */
package net.dravelor.lixing.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ClzManageChildBean(var type: String, var course_id: Long, var course_name: String, var count: Int,
                              var teacher_name: String, var student_count: Int, var take_class_count: Int):MultiItemEntity{
    /**
     * Type 1 marks child rows, against type 0 for ClzManageParentBean.
     */
    override fun getItemType(): Int = 1
}
