/*
 * Holds one school's id, name, student count and CanSeeChildItem class list.
 */
package net.dravelor.lixing.bean

data class OrgCanSeeBean(
    var school_name:String,
    var id:Long,
    var class_list:List<CanSeeChildItem>,
    var student_count:Int
)
