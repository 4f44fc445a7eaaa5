/*
 * Holds one school's id, name, student count and StudentCkChildItem student list.
 */
package net.dravelor.lixing.bean

data class OrgStuCheckBean (
    var school_name:String,
    var id:Long,
    var student_list:List<StudentCkChildItem>,
    var student_count:Int
)
