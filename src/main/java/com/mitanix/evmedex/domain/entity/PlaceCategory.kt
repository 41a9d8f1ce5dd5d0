/*
 * Holds a place category with a required id and name and an optional description.
 */
package com.mitanix.evmedex.domain.entity

data class PlaceCategory(
    val id: Long,
    val name: String,
    val description: String?
)
