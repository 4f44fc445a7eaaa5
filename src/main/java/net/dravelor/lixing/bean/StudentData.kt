/*
 * A student's record with class, avatar and lesson totals, usable as a list item in a multi-type
 * adapter.
 */
package net.dravelor.lixing.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class StudentData(var student_id: Int,
                       var student_name:String,
                       var create_time:String,
                       var avatar:String,
                       var class_name:String,
                       var lesson_count:Int,
                       var remain_lesson_count:Int ):MultiItemEntity{
    /**
     * Always returns type 1, so every student row maps to one view type.
     */
    override fun getItemType(): Int {
        return 1
    }
}
