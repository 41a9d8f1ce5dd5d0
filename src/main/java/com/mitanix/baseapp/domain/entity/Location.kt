/*
 * A named location with an id that may hold a nested list of child locations.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Location(
        var id: Long,
        val name: String,
        var locations: List<Location>? = null)
