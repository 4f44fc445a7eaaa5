/*
 * Course summary holding a type, course name, date range, Long course id and teacher name, plus
 * three counts: count, classes taken and students.
 */
package net.dravelor.lixing.bean

data class TcClzManageBean(var type: String,
                            var course_name: String,
                            var start_date: String,
                            var end_date: String,
                            var count: Int,
                            var course_id: Long,
                            var take_class_count: Int,
                            var teacher_name: String,
                            var student_count: Int)
