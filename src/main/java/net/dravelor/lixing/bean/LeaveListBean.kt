/*
 * Wraps leave entries with an integer more field; list is nullable, so readers must handle both
 * null and empty.
 */
package net.dravelor.lixing.bean

data class LeaveListBean(
    var more: Int,
    var list: MutableList<LeaveItem>?
)
