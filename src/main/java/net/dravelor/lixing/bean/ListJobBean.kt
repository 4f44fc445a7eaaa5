/*
 * Wraps a nullable list of SelectJobBean in a data class.
 */
package net.dravelor.lixing.bean

data class ListJobBean(var list:List<SelectJobBean>?)
