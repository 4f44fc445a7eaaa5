/*
 * Wraps a nullable list of SelectStuBean in a data class.
 */
package net.dravelor.lixing.bean

data class ListStuBean(var list: List<SelectStuBean>?)
