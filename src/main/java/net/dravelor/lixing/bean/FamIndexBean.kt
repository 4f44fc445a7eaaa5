/*
 * Combines an avatar string and nickname with a NewMessage value that is declared non-null.
 */
package net.dravelor.lixing.bean

data class FamIndexBean(
        var avatar: String,
        var nickname: String,
        var new_message: NewMessage
)
