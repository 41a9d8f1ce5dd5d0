/*
 * Serializable gallery item with a required id; title, type, rank and file may be null.
 */
package com.mitanix.evmedex.domain.entity

import com.mitanix.baseapp.domain.entity.Image
import java.io.Serializable

data class Gallery(
    val id: Long,
    val title: String?,
    val type: String?,
    val rank: Int?,
    val file: Image?
) : Serializable
