/*
 * Checkable student row for a multi-item list; getItemType returns 1, while parent rows return 0.
 */
package net.dravelor.lixing.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data  class StudentCkChildItem(
    var member_id:Long,
    var student_name:String,
    var isCheck:Boolean,
    var avatar:String
):MultiItemEntity {
    override fun getItemType(): Int {
        return 1
    }
}
