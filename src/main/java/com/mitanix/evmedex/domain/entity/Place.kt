/*
 * Models a place with its address, GeoPoint location, categories, icon type and optional images.
 */
package com.mitanix.evmedex.domain.entity

import com.mitanix.baseapp.domain.entity.Image
import geo.GeoPoint

/**
 * Only name, gps, categories and icon must be non-null; address must still be passed; isOpen
 * defaults to false, while enabled and retailer default to null.
 */
data class Place (
    val id: Long,
    val name: String,
    val content: String? = null,
    val annotation: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val url: String? = null,
    val address: Address?,
    val gps: GeoPoint,
    val categories: List<PlaceCategory>,
    val isOpen: Boolean? = false,
    val icon: PlaceIconType,
    val distance: String? = null,
    val enabled: Boolean? = null,
    val facebook: String? = null,
    val retailer: Boolean? = null,
    val images: List<Image>? = null
)
