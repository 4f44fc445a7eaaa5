/*
 * attachment is the only nullable property, so readers must handle null as well as an empty list.
 */
package net.dravelor.lixing.bean

data class ReachNoticeItem(
    var create_time:String,
    var attachment:List<String>?,
    var content:String,
        var student_name:String
)
