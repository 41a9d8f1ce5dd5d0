/*
 * Holds one event for the domain layer; only id and source must be present, and every other field,
 * location and images included, may be null.
 */
package com.mitanix.component_event.domain.entity

import com.mitanix.baseapp.domain.entity.Image

import geo.GeoPoint

data class Event(
    val id: Long,
    val name: String?,
    val description: String?,
    val dateFrom: String?,
    val dateTo: String?,
    val dateHumanized: String?,
    val phone: String?,
    val email: String?,
    val url: String?,
    val placeName: String?,
    val gps: GeoPoint?,
    val images: List<Image>?,
    val source: EventSourceType
)
