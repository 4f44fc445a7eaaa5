/*
 * Pairs a non-null avatar string with an Int count.
 */
package net.dravelor.lixing.bean

data class NewMessage(var avatar:String,var count:Int)
