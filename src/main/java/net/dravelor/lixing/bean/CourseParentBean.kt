/*
 * Expandable group row for one school, holding its id, name and course count, with CourseChildBean
 * children.
 */
package net.dravelor.lixing.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

data class CourseParentBean(var school_id:Long,var school_name:String,var course_count:Int)
    :AbstractExpandableItem<CourseChildBean>(),MultiItemEntity{
    override fun getItemType(): Int {
        return 0
    }

    /**
     * Level 0 marks a top-level group row.
     */
    override fun getLevel(): Int {
        return 0
    }

}
