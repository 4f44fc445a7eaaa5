/*
 * Holds a lesson's start_time, date and time, all kept as strings, so any parsing happens
 * elsewhere.
 */
package net.dravelor.lixing.bean

data class LessonBean(
    var start_time: String,
    var date: String,
    var time: String
) {
}
