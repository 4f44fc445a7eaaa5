/*
 * Holds a nullable list of NoticeItemBean, read by Gson from the key list, plus an Int more.
 */
package net.dravelor.lixing.bean

import com.google.gson.annotations.SerializedName

data class NoticeListBean(@SerializedName("list") var list: List<NoticeItemBean>?,var more: Int)
