/*
 * Holds a school's Long id, name and address as mutable fields.
 */
package net.dravelor.lixing.bean

data class SelectSchoolBean (
        var school_id:Long,//学校id
        var school_name:String,//学校名称
        var school_address:String //地址
)
