/*
 * Row model for an expandable BaseRecyclerViewAdapterHelper list, whose sub-items are StudentData.
 */
package net.dravelor.lixing.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

data class TodayAddScBean(var school_id: Int,
                          var school_name: String,
                          var student_count: Int) : AbstractExpandableItem<StudentData>(), MultiItemEntity {
    /**
     * Item type and level are both fixed at 0 for every instance.
     */
    override fun getItemType(): Int = 0

    override fun getLevel(): Int = 0

}
