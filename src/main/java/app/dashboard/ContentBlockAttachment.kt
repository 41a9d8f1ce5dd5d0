/*
 * Holds one attachment's file name, rank and links; only id is non-null.
 */
package app.dashboard

data class ContentBlockAttachment(
    val id: Long,
    val fileName: String?,
    val rank: Int?,
    val uuid: String?,
    val url: String?,
    val thumbnailPattern: String?,
)
