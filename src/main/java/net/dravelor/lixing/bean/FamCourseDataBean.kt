/*
 * Holds four separate Int counters, for leave, reach, late and un courses.
 */
package net.dravelor.lixing.bean

data class FamCourseDataBean(
        var leave_count: Int,
        var reach_course_count: Int,
        var late_course_count: Int,
        var un_course_count: Int
)
