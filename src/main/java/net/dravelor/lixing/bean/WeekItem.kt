/*
 * Pairs a count with a time string.
 */
package net.dravelor.lixing.bean

data class WeekItem (
        var count: Int,
        var time: String
)
