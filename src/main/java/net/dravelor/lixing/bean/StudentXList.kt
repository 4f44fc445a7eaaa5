/*
 * Student summary parsed by Gson, which takes the lesson total from either the lesson_count or the
 * count key.
 */
package net.dravelor.lixing.bean

import com.google.gson.annotations.SerializedName

data class StudentXList(var avatar: String,
                          var student_name: String,
                          @SerializedName(value = "lesson_count", alternate = ["count"])
                          var lesson_count: Int,
                          var remain: Int)
