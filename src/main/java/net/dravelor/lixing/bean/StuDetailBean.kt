/*
 * Mutable data class gathering one student's profile, class, school, teacher and membership
 * details, plus course_list of CourseList entries alongside separate total and remaining course
 * counts.
 */
package net.dravelor.lixing.bean

data class StuDetailBean(
    var student_id: Int,
    var student_name: String,
    var sex: Int,
    var birth_date: String,
    var address: String,
    var phone: String,
    var avatar: String,
    var member_id: Int,
    var class_name: String,
    var school_name: String,
    var teacher_name: String,
    var member_sn: String,
    var total_course_count: Int,
    var course_list: List<CourseList>,
    var remain_course_count: Int
)
