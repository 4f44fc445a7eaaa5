/*
 * Holds an ids string and a flag, compared by value as a data class.
 */
package net.dravelor.lixing.bean

data class CanSeeBean(
        var ids: String,
        var isAll: Boolean)
