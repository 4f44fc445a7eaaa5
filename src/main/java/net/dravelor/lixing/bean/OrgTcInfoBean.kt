/*
 * Holds one teacher's profile record as a mutable data class with twelve non-null constructor
 * properties.
 */
package net.dravelor.lixing.bean

/**
 * sex and enable are plain Ints and the dates are plain Strings, with no range or format checks.
 */
data class OrgTcInfoBean(var teacher_id:Long,
                         var name:String,
                         var position:String,
                         var entry_date:String,
                         var sex:Int,
                         var birth_date:String,
                         var address:String,
                         var phone:String,
                         var avatar:String,
                         var class_name:String,
                         var school_name:String,
                         var enable:Int
)
