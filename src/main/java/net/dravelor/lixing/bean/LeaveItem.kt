/*
 * Mutable data holder for one leave list entry; unlike LeaveDetailBean, teacher_id is a Long here,
 * and it adds id, student_id, course_id and create_time.
 */
package net.dravelor.lixing.bean

data class LeaveItem(
    var id: Long,
    var type: String,
    var teacher_id: Long,
    var status: Int,
    var create_time: String,
    var lesson_time: String,
    var teacher_name: String,
    var student_name: String,
    var student_id: Long,
    var name: String,
    var course_id: String,
    var course_name: String
)
