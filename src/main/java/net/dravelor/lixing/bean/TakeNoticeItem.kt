/*
 * One notice entry holding its text, its creation time and a student's name.
 */
package net.dravelor.lixing.bean

data class TakeNoticeItem(var create_time: String,
                            var content: String,
                            var student_name: String)
