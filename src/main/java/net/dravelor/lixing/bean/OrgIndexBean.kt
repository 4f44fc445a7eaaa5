/*
 * Holds the organization name with today's new, renewed and lost counts.
 */
package net.dravelor.lixing.bean

const val TYPE_LEVEL_X = 0
const val TYPE_LEVEL_Y = 1

data class OrgIndexBean(
    var organization_name: String,
    var today_add_total: Int, //今日新增数
    var today_renew_total: Int,//今日续费数
    var today_leave_total: Int//今日流失数
)
