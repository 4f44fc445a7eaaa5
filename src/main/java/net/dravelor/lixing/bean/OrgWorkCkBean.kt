/*
 * Pairs a school with its WorkCkChildItem list; teacher_count is a separate field and is not
 * derived from the list's size.
 */
package net.dravelor.lixing.bean

data class OrgWorkCkBean(var school_name:String,
                         var id:Long,
                         var teacher_list:List<WorkCkChildItem>,
                         var teacher_count:Int)
