/*
 * Wraps a nullable list of SelectTeacherBean in a data class.
 */
package net.dravelor.lixing.bean

data class ListTeacherBean(var list: List<SelectTeacherBean>?)
