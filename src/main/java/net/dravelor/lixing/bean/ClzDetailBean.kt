/*
 * One course's details with nullable student_list, point_to_list and cancel_course_list, each of
 * which may be absent.
 */
package net.dravelor.lixing.bean

data class ClzDetailBean(var id: Long,var type: String, var course_name: String, var start_date: String, var end_date: String,
                         var teacher_name: String, var student_list: MutableList<StudentXList>?, var point_to_list: MutableList<PointToLost>?,
                         var cancel_course_list: MutableList<CancelCourseBean>?)
