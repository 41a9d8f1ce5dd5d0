// Stand-in for the HID Origo mobile keys SDK (com.selbevia.origo), which no registry serves.
// Only the members the app calls (app/stats/events), under the names the app calls them by;
// written from those callers.
package com.selbevia.origo.statistics

/**
 * The base of the SDK's usage events that carry nothing beyond their type.
 */
open class b_2(type: StatisticsEvent.EventType) : StatisticsEvent(type)
