/*
 * School group row that can expand to StudentCkChildItem entries, carrying the school id and its
 * student count.
 */
package net.dravelor.lixing.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

data class StudentCkParentItem(
    var school_name:String,
    var id:Long,
    var student_count:Int
) : AbstractExpandableItem<StudentCkChildItem>(), MultiItemEntity {
    override fun getItemType(): Int {
        return 0
    }

    /**
     * Level 0 places these rows at the top of the expandable hierarchy.
     */
    override fun getLevel(): Int {
        return 0
    }

}
