package app.model.auth

/**
 * A legal text (terms, privacy policy) with the popup and warning shown around it; type is the
 * API's agreement type.
 */
data class Agreement(
    val type: String,
    val name: String?,
    val content: String?,
    val popupTitle: String?,
    val popupContent: String?,
    val warningTitle: String?,
    val warningContent: String?
)
