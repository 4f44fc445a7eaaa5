/*
 * Mutable record of one course: id, name, date strings, count, teacher.
 */
package net.dravelor.lixing.bean

data class TcGradeSetBean(var course_id: Long, var course_name: String, var start_date: String,
                          var end_date: String, var count: Int, var teacher_name: String)
