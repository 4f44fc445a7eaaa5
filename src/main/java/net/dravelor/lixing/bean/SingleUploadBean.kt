/*
 * Mutable data class pairing two path strings, save_path and real_path.
 */
package net.dravelor.lixing.bean

data class SingleUploadBean(
    var save_path: String,
    var real_path: String
)
