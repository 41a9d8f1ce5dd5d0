/*
 * Aggregate of building, architect, gallery images and facts, each of them nullable.
 */
package com.mitanix.evmedex.domain.entity

import com.mitanix.baseapp.domain.entity.Image

data class About(
    val building: AboutBuilding?,
    val architect: AboutArchitect?,
    val gallery: List<Image>?,
    val facts: List<AboutFact>?
)
