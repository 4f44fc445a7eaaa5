/*
 * Mutable data holder for one leave record's detail: teacher, student, course, lesson time,
 * reason, type and an integer status.
 */
package net.dravelor.lixing.bean

data class LeaveDetailBean(
    var teacher_id: String,
    var reason: String,
    var type: String,
    var teacher_name: String,
    var status: Int,
    var lesson_time: String,
    var student_name: String,
    var course_name: String
)
