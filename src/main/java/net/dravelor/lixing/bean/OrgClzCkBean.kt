/*
 * Holds one school's id, name, student count and ClzCkChildItem class list.
 */
package net.dravelor.lixing.bean

data class OrgClzCkBean(
    var school_name:String,
    var id:Long,
    var class_list:List<ClzCkChildItem>,
    var student_count:Int
)
