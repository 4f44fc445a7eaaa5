/*
 * One student's record: ids, name, avatar, class, creation time, and total and remaining course
 * counts.
 */
package net.dravelor.lixing.bean

data class StuTypeBean(
    var student_id:Long,
    var student_name:String,
    var create_time:String,
    var avatar:String,
    var member_id:Int,
    var class_name:String,
    var total_course_count:Int,
    var remain_course_count:Int
)
