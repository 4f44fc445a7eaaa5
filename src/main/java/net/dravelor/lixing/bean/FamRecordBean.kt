package net.dravelor.lixing.bean

/**
 * 今日记录
 */
data class FamRecordBean(
    var organization_id: Int,
    var content: String,
    var attachment: List<String>?,
    var attachment_type: Int,
    var id: Int,
    var address_type: Int,
    var is_praise: Int,
    var address: String,
    var longitude: String,
    var latitude: String,
    var create_time: String,
    var organization_name: String,
    var praise_list: List<PraiseList>?,
    var comment_list: List<CommentList>?
)
