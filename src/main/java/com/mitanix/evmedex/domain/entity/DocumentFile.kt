/*
 * Holds a stored file's id with nullable uuid, url and thumbnailPattern strings.
 */
package com.mitanix.evmedex.domain.entity

data class DocumentFile(
    val id: Long,
    val uuid: String?,
    val url: String?,
    val thumbnailPattern: String?
)
