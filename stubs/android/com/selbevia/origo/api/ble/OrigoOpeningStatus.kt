// Stand-in for the HID Origo mobile keys SDK (com.selbevia.origo), which no registry serves.
// Only the members the app calls (eu/dralania/sharryaccess/manager/hid), under the names the app
// calls them by; written from those callers.
package com.selbevia.origo.api.ble

enum class OrigoOpeningStatus {
    SUCCESS
}
