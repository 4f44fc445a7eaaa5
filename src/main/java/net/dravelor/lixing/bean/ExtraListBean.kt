/*
 * Wraps a nullable, mutable list of ExtraBean entries in one object.
 */
package net.dravelor.lixing.bean

data class ExtraListBean(
        var list: MutableList<ExtraBean>?
)
