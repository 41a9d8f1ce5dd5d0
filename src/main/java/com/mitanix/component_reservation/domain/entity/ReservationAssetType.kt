/*
 * Distinguishes whether a reservation item is a product or an asset.
 */
package com.mitanix.component_reservation.domain.entity

enum class ReservationAssetType {
	PRODUCT,
	ASSET
}
