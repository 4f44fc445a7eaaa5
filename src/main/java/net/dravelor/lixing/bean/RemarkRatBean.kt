/*
 * Groups five mutable integer values: appearance, environment, major, complete and attitude.
 */
package net.dravelor.lixing.bean

data class RemarkRatBean (
        var appearance:Int,
        var environment:Int,
        var major:Int,
        var complete:Int,
        var attitude:Int
)
