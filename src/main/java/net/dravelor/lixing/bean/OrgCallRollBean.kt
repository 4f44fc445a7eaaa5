/*
 * Holds one school's roll-call summary for today: member and sign-in counts, its name, its class
 * count and an optional list of class entries.
 */
package net.dravelor.lixing.bean

data class OrgCallRollBean(
    var school_id: Long,
    var member_count: Long, //长辈数
    var qiandao_shangke_count: Long, //今天签到上课人数
    var qiandao_weishangke_count: Long, //今天签到未上课人数
    var qiandao_qingjia_count: Long,   //今天签到请假人数
    var school_name: String,
    var class_list: List<OrgCallRollChildBean>?,
    var class_count:Int  //班级数目
)
