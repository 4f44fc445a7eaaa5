/*
 * Describes one lesson: its place, start time, course name, index and id, with Int sign_type and
 * evaluate_flag and a Long evaluate_id.
 */
package net.dravelor.lixing.bean

data class FamCourseBean(
        var address: String,
        var start_time: String,
        var course_name: String,
        var lesson_index: Int,
        var lesson_id: Long,
        var sign_type: Int,
        var evaluate_id: Long,
        var evaluate_flag: Int
)
