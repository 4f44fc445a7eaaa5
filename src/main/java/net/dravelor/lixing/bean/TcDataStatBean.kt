/*
 * Holds ten Double totals with an avatar and name string.
 */
package net.dravelor.lixing.bean

/**
 * Data-class equals and copy cover all twelve constructor fields, avatar and name included.
 */
data class TcDataStatBean(var follow_student_total: Double, var course_cancel_actual_total: Double, var course_cancel_all_total: Double,
                          var complete_lesson_total: Double, var add_student_count_total: Double, var continue_student_count_total: Double
                          , var loss_count_total: Double, var leave_count_total: Double, var comment_star_total: Double, var grow_up_build_total: Double, var avatar: String, var name: String)
