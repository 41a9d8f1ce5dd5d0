/*
 * Builds the domain ReservationProduct from the API JSON field by field, renaming the snake_case
 * keys and passing images, the next frame, the company and the add-on fields to their own mappers.
 */
package app.reservation.mapper

import app.mapper.Mapper
import basemapper.ImageMapper
import com.mitanix.component_reservation.data.json.entity.ReservationProductJson
import com.mitanix.component_reservation.domain.entity.ReservationAssetType
import com.mitanix.component_reservation.domain.entity.ReservationProduct

/**
 * Maps a bookable product with its next free frame, company and add-on fields; an unknown or
 * missing type becomes null, a missing is_bookable counts as bookable.
 */
object ReservationProductMapper : Mapper<ReservationProduct, ReservationProductJson> {
    override fun map(json: ReservationProductJson): ReservationProduct {
        // type is uppercased before it is matched against the enum names, so "room" and "Room"
        // both find a constant named ROOM; apart from case the match is exact. Nested images,
        // frame, company and fields stay null when absent, and lists map element by element. A
        // null is_additional_info_required becomes false.
        return ReservationProduct(
            annotation = json.annotation,
            id = json.id,
            images = json.images?.map { ImageMapper.map(it) },
            location = json.location,
            maxReservationBefore = json.max_reservation_before,
            name = json.name,
            nextAvailableFrame = json.next_available_frame?.let { ReservationFrameMapper.map(it) },
            status = json.status,
            weekStatus = json.week_status,
            type = ReservationAssetType.values().find { it.name == json.type?.uppercase() },
            count = json.count,
            timeFrom = json.time_from,
            timeTo = json.time_to,
            company = json.company?.let { ReservationCompanyMapper.map(it) },
            isAdditionalInfoRequired = json.is_additional_info_required ?: false,
            additionalInfoQuestion = json.additional_info_question,
            sensitive = json.is_sensitive,
            isBookable = json.is_bookable ?: true,
            fields = json.fields?.map { ReservationAddOnFieldMapper.map(it) }
        )
    }
}
