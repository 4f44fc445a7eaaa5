/*
 * Pairs a school id and name with a nullable course list; nothing here keeps course_count equal to
 * that list's size.
 */
package net.dravelor.lixing.bean

data class ExtraBean(
        var school_id: Long,
        var school_name: String,
        var course_list: MutableList<CourseChildList>?,
        var course_count: Int
)
