/*
 * Enumerates the reservation statuses, including system buffers before and after.
 */
package com.mitanix.component_reservation.domain.entity

enum class ReservationStatusType {
	FREE,
	OCCUPIED,
	PROTECTED,
	BLOCKED,
	SYSTEM_BUFFER_BEFORE,
	SYSTEM_BUFFER_AFTER
}
