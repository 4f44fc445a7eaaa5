package net.dravelor.lixing.bean

/**
 * 班级设置
 */
data class GradeSetBean(
    var school_id: Long,
    var school_name: String,

    var course_list: MutableList<CourseChildBean>?,
    var course_count: Int
)
