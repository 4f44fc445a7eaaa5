/*
 * Course session record holding a type, course name, start time and Long id, plus the teacher's id
 * and name.
 */
package net.dravelor.lixing.bean

data class TcCallRollBean(var type: String,
                            var teacher_id: String,
                            var course_name: String,
                            var start_time: String,
                            var id: Long,
                            var teacher_name: String)
