/*
 * A school with a nullable course_list, while course_count is stored rather than computed from it.
 */
package net.dravelor.lixing.bean

data class ClzManageBean(var school_id: Long, var school_name: String, var course_list: MutableList<ClzManageChildBean>?, var course_count: Int)
