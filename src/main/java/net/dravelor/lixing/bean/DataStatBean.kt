/*
 * Holds statistic totals such as cancelled courses, completed lessons and student counts, with a
 * nullable list of per-teacher DataStatItem rows.
 */
package net.dravelor.lixing.bean

data class DataStatBean(var follow_student_total:Int,var course_cancel_actual_total:Int,var course_cancel_all_total:Int,var complete_lesson_total:Int,var add_student_count_total:Int,var continue_student_count_total:Int,
var loss_count_total:Int,var leave_count_total:Int,var comment_star_total:Int,var grow_up_build_total:Int,var list: List<DataStatItem>?)
