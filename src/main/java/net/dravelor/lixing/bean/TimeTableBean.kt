/*
 * Generic holder pairing a nullable list of T with a lesson count.
 */
package net.dravelor.lixing.bean

data class TimeTableBean<T>(
        var list: List<T>?,
        var lesson_count: Int
)
