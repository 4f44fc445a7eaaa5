/*
 * Pairs a nullable generic list with an Int named more.
 */
package net.dravelor.lixing.bean

data class TcCommonListBean<T>(var list: List<T>?, var more: Int)
