/*
 * Holds one school's id, name and counts, along with its mutable list of StudentData entries.
 */
package net.dravelor.lixing.bean

import com.google.gson.annotations.SerializedName

data class TodayAddBean (var school_id: Int,
                         var school_name: String,
                          @SerializedName("student_list")
                         var studentList: MutableList<StudentData>,
                         var student_count: Int,
                         var remain_lesson_count: Int
)
