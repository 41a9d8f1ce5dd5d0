/*
 * Holds an image reference for JSON and Java serialization; an omitted imageId becomes the high 64
 * bits of a fresh random UUID.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.UUID

@JsonClass(generateAdapter = true)
data class Image(
        var url: String? = null,
        var uri: String? = null,
        var imageId: Long? = UUID.randomUUID().mostSignificantBits,
        var thumbnailPattern: String? = null
) : Serializable
