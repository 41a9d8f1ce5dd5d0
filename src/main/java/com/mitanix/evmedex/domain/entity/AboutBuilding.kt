/*
 * Building details where name, address, gallery and description may all be null.
 */
package com.mitanix.evmedex.domain.entity

import com.mitanix.baseapp.domain.entity.Image

data class AboutBuilding(
    val name: String?,
    val address: String?,
    val gallery: List<Image>?,
    val description: String?
)
