/*
 * Wraps only a course name and holds no other course fields.
 */
package net.dravelor.lixing.bean

data class CourseList(
    var course_name: String
)
