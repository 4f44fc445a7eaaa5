/*
 * Carries a nullable notice list with Int un_read and more values.
 */
package net.dravelor.lixing.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the "list" key into list through the annotation, whatever the property is named.
 */
data class FamOrgNoticeBean(
        @SerializedName("list")
        var list: MutableList<NoticeItemBean>?,
        var un_read: Int,
        var more: Int
)
