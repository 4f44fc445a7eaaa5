package net.dravelor.lixing.bean

/**
 * 菜谱
 */
data class FamRecipeBean(
    var id: Long,
    var title: String,
    var image: List<String>,
    var create_time: String,
    var video: String,
    var type: Int
)
