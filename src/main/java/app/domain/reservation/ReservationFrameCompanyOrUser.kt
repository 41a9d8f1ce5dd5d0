/*
 * Names the company or user tied to a reservation, with an optional uuid.
 */
package app.domain.reservation

data class ReservationFrameCompanyOrUser(
    val name: String?,
    val uuid: String?
)
