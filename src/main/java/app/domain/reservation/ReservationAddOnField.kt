/*
 * Describes one reservation add-on field whose mutable value is checked for a missing required
 * entry and, for number fields, against min and max.
 */
package app.domain.reservation

import com.mitanix.component_reservation.domain.entity.ReservationAddOnFieldType

data class ReservationAddOnField(
    val fields: List<ReservationAddOnField>?,
    val id: Int,

    val max: Int?,
    val min: Int?,

    val options: List<ReservationAddOnOption>?,
    val required: Boolean?,
    val type: ReservationAddOnFieldType?,
    val label: String?,
    val parentId: Int? = null,
    var value: Any? = null
) {
    /**
     * A null value, or one whose text is blank, counts as missing.
     */
    fun isMissingRequired(): Boolean {
        return required == true && value?.toString().isNullOrBlank()
    }

    // True only when a number field's value lies outside [min, max]
    fun isInvalid(): Boolean {
        if (required != true && value?.toString().isNullOrBlank()) return false

        if (type == ReservationAddOnFieldType.NUMBER_FIELD && min != null && max != null) {
            // Text that is not a whole number counts as 0, so with min 1 and max 10, "12" and
            // "abc" are both invalid.
            if (value?.toString()?.toLongOrNull() ?: 0 > max) return true
            if (value?.toString()?.toLongOrNull() ?: 0 < min) return true
        }

        return false
    }
}
