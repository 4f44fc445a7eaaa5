/*
 * Carries one lesson's roll-call details: course, date and time slot, teacher, lesson index, and
 * the optional student list.
 */
package net.dravelor.lixing.bean

/**
 * student_list may be null, and its two counts are separate fields that are not computed from the
 * list.
 */
data class OrgCallRollDetailBean(
     var course_id:Long,
     var course_name:String,
     var start_time:String,
     var end_time:String,
     var id: Long,
     var week_day:String,
     var date:String,
     var teacher_name:String,
     var lesson_index: Int, //第几节
     var student_list: List<OrgCallRollItem>?,
     var student_list_count:Int, //正常教学课点名人数
     var point_to_count: Int // 点到人数
)
