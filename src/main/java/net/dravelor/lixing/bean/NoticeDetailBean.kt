/*
 * Holds one notice by Long id, with its attachments as a non-null list of strings.
 */
package net.dravelor.lixing.bean

data class NoticeDetailBean(
    var id:Long,
    var title:String,
    var content:String,
    var create_time:String,
    var attachment:List<String>
    )
