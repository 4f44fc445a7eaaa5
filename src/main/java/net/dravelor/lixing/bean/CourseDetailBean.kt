package net.dravelor.lixing.bean

/**
 * Full course detail; only lesson_list is nullable, so code reading it must handle null as well as
 * empty.
 */
data class CourseDetailBean(
    var course_id: Long,//课程ID
    var course_name: String,//课程名称
    var start_date: String,//开始时间
    var end_date: String,//结束时间
    var count: Int,//总课时
    var long_time: Int,//持续时间
    var description: String,//课程介绍
    var charge_price: String,//课程费用
    var address: String,//上课地点
    var teacher_name: String,//老师名称
    var lesson_list: List<LessonBean>?
)
