/*
 * Pairs a category's Long id with its name, as the field comments state.
 */
package net.dravelor.lixing.bean

data class SelectJobBean (
        var id:Long,//分类id
        var name:String//分类名称
)
