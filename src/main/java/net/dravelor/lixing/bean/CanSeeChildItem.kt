/*
 * A mutable row model for the adapter library's multi-type lists.
 */
package net.dravelor.lixing.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class CanSeeChildItem(
    var class_name: String,
    var id: Long,
    var student_ids: String,
    var text: String,
    var childCheck: Boolean,
    var isVisible: Boolean,
    var mIds: String) : MultiItemEntity {
    /**
     * Type 1 sets child rows apart from CanSeeParentItem rows, which report 0.
     */
    override fun getItemType(): Int {
        return 1
    }
}
