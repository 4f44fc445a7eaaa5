/*
 * Carries four student totals, plus the school and organization ids as strings.
 */
package net.dravelor.lixing.bean

data class StuStatisticBean(
    var follow_up_total:Int,
    var add_total:Int,
    var is_study_total:Int,
    var renew_total:Int,
    var school_id:String,
    var organization_id:String
)
