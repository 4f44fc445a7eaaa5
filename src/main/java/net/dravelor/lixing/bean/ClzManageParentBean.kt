/*
 * School header row that expands to ClzManageChildBean rows.
 */
package net.dravelor.lixing.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * equals and hashCode cover only the three constructor fields, not children or expansion state.
 */
data class ClzManageParentBean(var school_id: Long, var school_name: String, var course_count: Int):AbstractExpandableItem<ClzManageChildBean>(), MultiItemEntity{
    override fun getItemType(): Int = 0
    override fun getLevel(): Int =0

}
