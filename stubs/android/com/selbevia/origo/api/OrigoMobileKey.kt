// Stand-in for the HID Origo mobile keys SDK (com.selbevia.origo), which no registry serves.
// Only the members the app calls (eu/dralania/sharryaccess/manager/hid, domain/entity/SdkAccessCard),
// under the names the app calls them by; written from those callers.
package com.selbevia.origo.api

import java.util.Date

/**
 * One mobile key held by the endpoint: its card number, whether it is activated, the dates it
 * is valid from (c) and until (e), and its header (b) with the key's name.
 */
class OrigoMobileKey(
    val cardNumber: String,
    private val activated: Boolean?,
    private val beginDate: Date?,
    private val endDate: Date?,
    private val name: String?
) {
    class Header(private val name: String?) {
        fun b(): String? = name
    }

    fun b(): Header = Header(name)
    fun d(): String? = cardNumber
    fun f(): Boolean? = activated
    fun c(): Date? = beginDate
    fun e(): Date? = endDate
}
