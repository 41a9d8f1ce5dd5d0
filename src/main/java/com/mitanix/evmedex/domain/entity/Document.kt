/*
 * Describes a document; size is a String, and file may be null.
 */
package com.mitanix.evmedex.domain.entity

data class Document(
    val id: Long,
    val name: String?,
    val description: String?,
    val size: String?,
    val mime: String?,
    val file: DocumentFile?
)
