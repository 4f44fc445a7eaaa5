/*
 * Wraps an error code and a message together with a non-null RegisterData payload.
 */
package net.dravelor.lixing.bean

data class RegisterBean(var error:Int,var message:String,var data:RegisterData)
