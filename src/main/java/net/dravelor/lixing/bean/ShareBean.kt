package net.dravelor.lixing.bean

/**
 * One target in a share panel: its icon (drawable/mipmap id), label and platform name.
 */
data class ShareBean(var pic: Int, var title: String, var platform: String)
