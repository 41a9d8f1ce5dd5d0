// Stand-in for the HID Origo mobile keys SDK (com.selbevia.origo), which no registry serves.
// Only the members the app calls (app/nfc/hce/HceSessionController), under the names the app
// calls them by; written from that caller.
package com.selbevia.origo.statistics.ble

import com.selbevia.origo.api.EndpointInfo
import com.selbevia.origo.statistics.StatisticsEvent

/**
 * An unlock event: how, the reader (null for NFC), the names of the keys held, where the phone was
 * and which endpoint.
 */
class a_2(
    val unlockType: UnlockEventType,
    val reader: Any?,
    val keyNames: List<*>,
    val location: Any?,
    val endpointInfo: EndpointInfo
) : StatisticsEvent(EventType.UNLOCK)
