/*
 * Mutable data class describing one student entry by id, profile fields, age, phone and course
 * name.
 */
package net.dravelor.lixing.bean

data class StuFollowBean(
    var student_id: Long,
    var student_name: String,
    var create_time: String,
    var avatar: String,
    var sex: Int,
    var birth_date: String,
    var age: Int,
    var course_name: String,
    var phone: String
)
