/*
 * A single comment with its text, its id and the parent's name.
 */
package net.dravelor.lixing.bean

data class CommentList(var parent_name: String, var content: String, var comment_id: Long)
