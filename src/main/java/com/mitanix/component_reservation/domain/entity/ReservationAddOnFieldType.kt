/*
 * Lists the input kinds a reservation add-on field can take.
 */
package com.mitanix.component_reservation.domain.entity

enum class ReservationAddOnFieldType {
	TOGGLE,
	TEXT_FIELD,
	NUMBER_FIELD,
	TEXT_AREA,
	LISTBOX
}
