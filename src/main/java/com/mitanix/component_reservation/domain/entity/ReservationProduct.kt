/*
 * Holds one reservable product as mapped from the API, as a data class so instances compare by
 * value and can be passed around as Serializable.
 */
package com.mitanix.component_reservation.domain.entity

import app.domain.reservation.ReservationAddOnField
import app.domain.reservation.ReservationCompany
import app.domain.reservation.ReservationFrame
import com.mitanix.baseapp.domain.entity.Image
import java.io.Serializable

/**
 * Only id, isAdditionalInfoRequired and isBookable are non-null; every other field may be absent.
 */
data class ReservationProduct(
	val annotation: String?,
	val id: Long,
	val images: List<Image>?,
	val location: String?,
	val maxReservationBefore: Int?,
	val name: String?,
	val nextAvailableFrame: ReservationFrame?,
	val status: String?,
	val weekStatus: String?,
	val type: ReservationAssetType?,
	val count: Int?,
	val timeFrom: String?,
	val timeTo: String?,
	val company: ReservationCompany?,
	val isAdditionalInfoRequired: Boolean,
	val additionalInfoQuestion: String?,

	val sensitive: Boolean?,
	val isBookable: Boolean,
	val fields: List<ReservationAddOnField>?
) : Serializable
