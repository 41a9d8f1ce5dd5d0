/*
 * Serializable guide with a required id and nullable other fields; serializing it needs its Image
 * and GuideAttachment values to be serializable too.
 */
package com.mitanix.evmedex.domain.entity

import com.mitanix.baseapp.domain.entity.Image
import java.io.Serializable

data class Guide(
    val id: Long,
    val name: String?,
    val type: String?,
    val company: String?,
    val subtitle: String?,
    val text: String?,
    val coverImage: Image?,
    val attachments: List<GuideAttachment>?
) : Serializable
