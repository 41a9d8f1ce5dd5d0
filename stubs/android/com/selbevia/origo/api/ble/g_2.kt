// Stand-in for the HID Origo mobile keys SDK (com.selbevia.origo), which no registry serves.
// Only the members the app calls (eu/dralania/sharryaccess/manager/hid), under the names the app
// calls them by; written from those callers.
package com.selbevia.origo.api.ble

/**
 * Hears opening sessions with a reader: opened (a), closed with its result (b), failed with a
 * status (c).
 */
interface g_2 {
    fun a(connection: e_2, type: OrigoOpeningType)
    fun b(connection: e_2, info: b_2?)
    fun c(connection: e_2, type: OrigoOpeningType, status: OrigoOpeningStatus?)
}
