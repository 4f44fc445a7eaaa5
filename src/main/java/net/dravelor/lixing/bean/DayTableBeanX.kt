/*
 * Holds one Int count plus three String fields as a mutable data class.
 */
package net.dravelor.lixing.bean

data class DayTableBeanX(
        var count: Int,
        var time: String,
        var lef: String,
        var content: String
)
