/*
 * Describes one class entry within a school's roll-call summary.
 */
package net.dravelor.lixing.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class OrgCallRollChildBean(
    var type: String,
    var teacher_id: String,
    var course_name: String,
    var start_time: String,
    var id: Long,
    var teacher_name: String
): MultiItemEntity {
    /**
     * Always returns 1, so a multi-item adapter gives every class entry the same item type.
     */
    override fun getItemType(): Int {
        return 1;
    }
}
