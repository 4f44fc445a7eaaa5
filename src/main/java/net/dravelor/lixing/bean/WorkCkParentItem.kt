package net.dravelor.lixing.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Top-level row of an expandable list of schools whose children are WorkCkChildItem teachers;
 * item type 0 and level 0 mark it as the header row.
 */
data class WorkCkParentItem(
    var school_name: String,
    var id: Long,
    var teacher_count: Int
) : AbstractExpandableItem<WorkCkChildItem>(), MultiItemEntity {
    /**
     * The multi-item adapter picks the row layout by this value, so no other row kind may also use
     * 0.
     */
    override fun getItemType(): Int = 0
    override fun getLevel(): Int = 0
}
