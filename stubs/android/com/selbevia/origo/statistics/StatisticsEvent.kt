// Stand-in for the HID Origo mobile keys SDK (com.selbevia.origo), which no registry serves.
// Only the members the app calls (app/nfc/hce/HceSessionController, app/stats/events), under the names
// the app calls them by; written from those callers.
package com.selbevia.origo.statistics

/**
 * A usage event the SDK counts, by its type.
 */
open class StatisticsEvent(val type: EventType) {
    enum class EventType {
        UNLOCK,
        PERSONALIZATION
    }
}
