/*
 * Holds a student's id, name, avatar and member id, plus a mutable isCheck flag.
 */
package net.dravelor.lixing.bean

data class SelectStuBean (
        var student_id:Long,
        var student_name:String,
        var avatar:String,
        var member_id:Long,
        var isCheck:Boolean
)
