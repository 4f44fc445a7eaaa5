/*
 * Pairs an integer role_id with an integer expire_time, both mutable.
 */
package net.dravelor.lixing.bean

data class RoleTypeBean (
        var role_id:Int,
        var expire_time:Int
)
