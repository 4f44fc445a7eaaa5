/*
 * Holds two Double values, lat and lng, plus two mutable strings.
 */
package net.dravelor.lixing.bean

data class AddressInfoBean(
    var lat: Double,
    var lng: Double,
    var title: String,
    var text: String)
