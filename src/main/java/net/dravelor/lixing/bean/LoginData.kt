/*
 * Holds six mutable login fields: four non-null strings and two Int values.
 */
package net.dravelor.lixing.bean

data class LoginData(
        var id:String,
        var phone:String,
        var nickname:String,
        var avatar:String,
        var is_backreg:Int,
        var type:Int
        )
