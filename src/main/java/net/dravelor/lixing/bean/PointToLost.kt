/*
 * Holds a count against student_should_arrive for one time value, labelled with a week_day string.
 */
package net.dravelor.lixing.bean

data class PointToLost(
        var time:String,
        var count:Int,
        var student_should_arrive:Int,
        var week_day:String
)
