/*
 * Holds one user photo record, and every field may be null.
 */
package app.photo

data class AcsUserPhoto(
        val id: Long?,
        val uuid: String?,
        val url: String?,
        val thumbnailPattern: String?
)
