/*
 * Pairs a student id and name with a mutable isCheck Boolean.
 */
package net.dravelor.lixing.bean

data class TcNeedSignStuBean(var student_id: Long, var student_name: String, var isCheck: Boolean)
