/*
 * Carries organization and teacher names with three Int daily totals.
 */
package net.dravelor.lixing.bean

data class TcIndexBean(var organization_name: String, var teacher_name: String, var today_add_total: Int,
                       var today_renew_total: Int, var today_leave_total: Int)
