package app.domain.reservation

/**
 * Identifies a company by numeric id, with an optional display name.
 */
data class ReservationCompany(
    val id: Long,
    val name: String?
)
