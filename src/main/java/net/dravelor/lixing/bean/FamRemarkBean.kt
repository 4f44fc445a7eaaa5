package net.dravelor.lixing.bean

/**
 * 班级评语
 */
data class FamRemarkBean(
    var id: Long,
    var name: String,
    var star: Int,
    var create_time: String,
    var content: String
)
