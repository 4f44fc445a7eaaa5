/*
 * Holds a class's Long id, its name and an integer type.
 */
package net.dravelor.lixing.bean

data class SelectClassBean (
        var class_id:Long,
        var class_name:String,
        var type:Int
)
