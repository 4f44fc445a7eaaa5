/*
 * Pairs an integer count with a time string.
 */
package net.dravelor.lixing.bean

data class DayTableBean(var count:Int,var time:String)
