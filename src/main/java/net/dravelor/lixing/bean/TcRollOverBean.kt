/*
 * Data holder with one mutable count field, already_take_count.
 */
package net.dravelor.lixing.bean

data class TcRollOverBean(
        var already_take_count: Int
)
