/*
 * Holds a floor's id, name, an array of floor ids, and a mutable featured flag defaulting to
 * false.
 */
package com.mitanix.component_elevators.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ElevatorFloor(
    val id : Long,
    val name : String,
    val availableFloorIds : Array<Long>,
    var isFeatured : Boolean = false
) {
    companion object
}
