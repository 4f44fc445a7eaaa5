/*
 * Parent row of a two-level expandable list: one school's attendance counts, with
 * OrgCallRollChildBean rows as its children.
 */
package net.dravelor.lixing.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

data class OrgCallRollParentBean(
    var school_id: Long,
    var member_count: Long,
    var qiandao_shangke_count: Long,
    var qiandao_weishangke_count: Long,
    var qiandao_qingjia_count: Long,
    var school_name: String,
    var class_count: Int
) : AbstractExpandableItem<OrgCallRollChildBean>(), MultiItemEntity {
    /**
     * Every parent row reports view type 0.
     */
    override fun getItemType(): Int {
        return 0
    }

    /**
     * Level 0 places these rows at the top of the expansion tree.
     */
    override fun getLevel(): Int {
        return 0
    }
}
