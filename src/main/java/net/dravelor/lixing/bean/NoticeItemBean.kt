/*
 * Holds one notice entry, whose read flag is an Int, not a Boolean.
 */
package net.dravelor.lixing.bean

data class NoticeItemBean(
    var id:Long,
    var title:String,
    var content:String,
    var create_time:String,
    var read:Int)
