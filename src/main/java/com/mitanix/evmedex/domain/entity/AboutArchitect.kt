/*
 * Architect data with a required name, company and quote and an optional image.
 */
package com.mitanix.evmedex.domain.entity

import com.mitanix.baseapp.domain.entity.Image

data class AboutArchitect(
    val name: String,
    val company: String,
    val image: Image?,
    val quote: String
)
