/*
 * Holds a date string, its format string and a nullable list of WeekItem.
 */
package net.dravelor.lixing.bean

data class WeekTableBean(
        var date: String,
        var itemList: List<WeekItem>?,
        var dateFormat: String
)
