// Stand-in for the HID Origo mobile keys SDK (com.selbevia.origo), which no registry serves.
// Only the members the app calls (app/nfc/hce/HceSessionController), under the names the app
// calls them by; written from that caller.
package com.selbevia.origo.statistics

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The SDK's usage statistics: b records an event, e counts one of a type. Kept in memory; the
 * HID cloud they would be sent to can't be reached.
 */
class a_2 {
    private val events = CopyOnWriteArrayList<StatisticsEvent>()
    private val counts = ConcurrentHashMap<StatisticsEvent.EventType, Int>()

    fun b(event: StatisticsEvent) {
        events.add(event)
    }

    fun e(type: StatisticsEvent.EventType) {
        counts.merge(type, 1, Int::plus)
    }

    fun recorded(): List<StatisticsEvent> = events.toList()
    fun count(type: StatisticsEvent.EventType): Int = counts[type] ?: 0
}
