/*
 * The parent row of an expandable list, keeping its CanSeeChildItem children through
 * AbstractExpandableItem.
 */
package net.dravelor.lixing.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

data class CanSeeParentItem(
    var school_name: String,
    var id: Long,
    var student_count: Int,
    var parentCheck: Boolean) : AbstractExpandableItem<CanSeeChildItem>(), MultiItemEntity  {

    /**
     * Returns 0, which sets these rows apart from the 1 that CanSeeChildItem reports.
     */
    override fun getItemType(): Int {
        return 0
    }
    /**
     * Level 0 puts this row at the top of the expand hierarchy.
     */
    override fun getLevel(): Int {
        return 0
    }
}
