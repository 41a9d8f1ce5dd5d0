/*
 * Holds an attachment; fileId holds an Image object, and aboutGuideId is an Int.
 */
package com.mitanix.evmedex.domain.entity

import com.mitanix.baseapp.domain.entity.Image

data class GuideAttachment(
    val id: Long,
    val fileName: String?,
    val rank: Int?,
    val fileId: Image?,
    val aboutGuideId: Int?
)
