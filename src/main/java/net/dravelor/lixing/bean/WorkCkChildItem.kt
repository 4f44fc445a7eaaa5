/*
 * Checkable row model holding a member's id, name and avatar for a multi-item adapter.
 */
package net.dravelor.lixing.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class WorkCkChildItem(var member_id: Long,var name: String, var isCheck: Boolean, var avatar: String): MultiItemEntity {
    /**
     * Every instance reports item type 1.
     */
    override fun getItemType(): Int = 1

}
