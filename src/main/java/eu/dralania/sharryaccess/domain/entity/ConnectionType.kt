/*
 * Names the two reader links, each carrying a readable label.
 */
package eu.dralania.sharryaccess.domain.entity

enum class ConnectionType(val connectionName: String) {
    BLE_CONNECTION("BLE connection"),
    NFC_CONNECTION("NFC connection")
}
