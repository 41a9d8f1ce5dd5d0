/*
 * A selectable choice for an add-on field, with optional id and label.
 */
package app.domain.reservation

data class ReservationAddOnOption(
    val id: Int?,
    val label: String?
)
