/*
 * Despite the plural name, it holds a single entry: its praise_id and parent_name.
 */
package net.dravelor.lixing.bean

data class PraiseList(
        var praise_id:Long,
        var parent_name:String
)
