/*
 * Holds one page of StuFollowBean records: a nullable list and an integer more value.
 */
package net.dravelor.lixing.bean

data class StuFollowListBean(
    var list:MutableList<StuFollowBean>?,
    var more:Int
)
