/*
 * Same expandable school row shape as CourseParentBean, but its children are CourseChildList
 * items.
 */
package net.dravelor.lixing.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

data class CourseParentList(var school_id:Long,var school_name:String,var course_count:Int)
    :AbstractExpandableItem<CourseChildList>(),MultiItemEntity{
    override fun getItemType(): Int {
        return 0
    }

    /**
     * Level 0 puts it at the top of the expansion tree.
     */
    override fun getLevel(): Int {
        return 0
    }

}
