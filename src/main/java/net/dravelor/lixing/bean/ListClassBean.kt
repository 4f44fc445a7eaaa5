/*
 * Wraps a nullable read-only list of SelectClassBean, so callers must treat null apart from an
 * empty list.
 */
package net.dravelor.lixing.bean

data class ListClassBean(
    var list: List<SelectClassBean>?
)
