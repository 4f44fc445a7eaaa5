/*
 * Holds three mutable string fields, compared by value as a data class.
 */
package net.dravelor.lixing.bean

data class AddCourseTimeBean(
        var mothDay: String,
        var time: String,
        var date: String)
