/*
 * Wraps a nullable read-only list of SelectCourseBean, so callers must treat null apart from an
 * empty list.
 */
package net.dravelor.lixing.bean

data class ListCourseBean(
    var list: List<SelectCourseBean>?
)
