/*
 * Holds a nullable list of SelectSchoolBean, which Gson reads from the JSON key school_list.
 */
package net.dravelor.lixing.bean

import com.google.gson.annotations.SerializedName

data class ListSchoolBean(@SerializedName("school_list") var list: List<SelectSchoolBean>?)
