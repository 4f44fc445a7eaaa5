/*
 * Mutable data class holding one teacher's id, name and avatar string.
 */
package net.dravelor.lixing.bean

data class SelectTeacherBean(
    var teacher_id: Long,
    var teacher_name: String,
    var avatar: String
)
