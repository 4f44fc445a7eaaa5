/*
 * One teacher's statistic counts, keyed by teacher_id and name, with the same fields that
 * DataStatBean totals.
 */
package net.dravelor.lixing.bean

data class DataStatItem(var teacher_id:Int,var teacher_name:String,var complete_lesson:Int,var course_cancel_all:Int,var course_cancel_actual:Int,var follow_student_count:Int,var add_student_count:Int,
var continue_student_count:Int,var loss_count:Int,var leave_count:Int,var comment_star:Int,var grow_up_build:Int)
