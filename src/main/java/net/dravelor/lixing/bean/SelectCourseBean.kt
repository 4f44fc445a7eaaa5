package net.dravelor.lixing.bean

/**
 * course_count is a String, so counting or sorting needs parsing first.
 */
data class SelectCourseBean(
        var course_id:Long,//课程id
        var course_name:String,//课程名称
        var address:String,//课程地址
        var course_count:String//课时数
)
