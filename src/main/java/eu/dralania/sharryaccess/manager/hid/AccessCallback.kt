/*
 * Receives a successful connection, a connection error with an optional code, and each received
 * access card.
 */
package eu.dralania.sharryaccess.manager.hid

import eu.dralania.sharryaccess.domain.entity.AccessCard

interface AccessCallback {
    fun onConnected()
    fun onConnectionError(errorCode: Int? = null)
    fun onCardReceived(card: AccessCard)
}
