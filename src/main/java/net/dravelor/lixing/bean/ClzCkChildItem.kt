/*
 * A list row with a check flag and a student_ids string.
 */
package net.dravelor.lixing.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ClzCkChildItem(
    var class_name: String,
    var id: Long,
    var isCheck: Boolean,
    var student_ids: String) : MultiItemEntity {
    /**
     * Reports type 1, the same type as CanSeeChildItem rows.
     */
    override fun getItemType(): Int {
        return 1
    }
}
