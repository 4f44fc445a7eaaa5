/*
 * Pairs a count with a time string, with no adapter type.
 */
package net.dravelor.lixing.bean

data class CourseDateBean(
    var count: Int,
    var time: String
)
