/*
 * Holds a nullable list of StuTypeBean entries alongside an integer more value.
 */
package net.dravelor.lixing.bean

data class StuTypeListBean(
    var list:MutableList<StuTypeBean>?,
    var more:Int
)
