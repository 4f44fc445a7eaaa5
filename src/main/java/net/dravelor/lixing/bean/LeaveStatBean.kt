/*
 * Holds two integer counts, today_counts and month_count, whose field names differ in plural form.
 */
package net.dravelor.lixing.bean

data class LeaveStatBean(
    var today_counts: Int,
    var month_count: Int
)
