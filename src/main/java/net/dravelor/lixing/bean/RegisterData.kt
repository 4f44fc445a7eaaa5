/*
 * Holds a user's id, phone number, avatar and an is_backreg integer.
 */
package net.dravelor.lixing.bean

data class RegisterData (
         var userId:String,//用户id
         var phone:String,//手机号码
         var avatar:String,//头像
         var is_backreg:Int
)
