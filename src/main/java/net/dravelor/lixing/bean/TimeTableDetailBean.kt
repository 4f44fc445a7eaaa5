/*
 * Flat data holder for one timetable entry; type and is_leave are plain Int values.
 */
package net.dravelor.lixing.bean

data class TimeTableDetailBean (
        var type: Int,
        var class_name: String,
        var course_name: String,
        var start_time: String,
        var id: Long,
        var address: String,
        var teacher_name: String,
        var is_leave: Int)
