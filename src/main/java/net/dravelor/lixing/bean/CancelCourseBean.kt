/*
 * Holds an id, a name and two Int counts, should_up and actual_up.
 */
package net.dravelor.lixing.bean

data class CancelCourseBean(
    var id: Long,
    var name: String,
    var should_up: Int,
    var actual_up: Int)
