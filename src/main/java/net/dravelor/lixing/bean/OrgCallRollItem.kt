/*
 * One student's roll-call row: id, name, avatar and sign-in status.
 */
package net.dravelor.lixing.bean

data class OrgCallRollItem(
    var id: Long,
    var student_name:String,
    var avatar:String,
    var type: Int//0未签到，1已签到
)
