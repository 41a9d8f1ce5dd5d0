package app.dashboard

import com.mitanix.baseapp.domain.entity.Image

/**
 * Block of content with its contact details, photos and attachments.
 */
data class ContentBlock(
    val id: Long,
    val title: String?,
    val category: String?,
    val perex: String?,
    val body: String?,
    val phoneNumber: String?,
    val website: String?,
    val email: String?,
    val facebook: String?,
    val dashboard: String,
    val photos: List<Image>?,
    val attachments: List<ContentBlockAttachment>?,
)
