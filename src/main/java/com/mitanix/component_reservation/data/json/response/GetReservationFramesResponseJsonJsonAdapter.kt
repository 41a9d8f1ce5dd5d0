/*
 * Reads and writes GetReservationFramesResponseJson as a JSON object whose only recognised key is
 * reservations_frames. A List<ReservationFrameJson> adapter is requested from Moshi at
 * construction and used in both directions. Reading stores whatever that adapter returns and skips
 * other keys. It never fails on a missing list. Writing always emits the key.
 */
package com.mitanix.component_reservation.data.json.response

import com.mitanix.component_reservation.data.json.entity.ReservationFrameJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * JSON adapter for [GetReservationFramesResponseJson].
 */
class GetReservationFramesResponseJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GetReservationFramesResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("reservations_frames")

    private val reservationFramesAdapter: JsonAdapter<List<ReservationFrameJson>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ReservationFrameJson::class.java),
            emptySet(),
            "reservations_frames",
        )

    override fun fromJson(reader: JsonReader): GetReservationFramesResponseJson {
        var listItem: List<ReservationFrameJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no missingProperty or unexpectedNull check: if the key is absent,
                // listItem stays null, so {} yields reservations_frames = null.
                0 -> listItem = reservationFramesAdapter.fromJson(reader)
                -1 -> {
                    // Unknown names need both skipName and skipValue; otherwise the next hasNext
                    // or selectName would land on the leftover value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetReservationFramesResponseJson(
            reservations_frames = listItem,
        )
    }

    override fun toJson(writer: JsonWriter, value: GetReservationFramesResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reservations_frames")
        reservationFramesAdapter.toJson(writer, value.reservations_frames)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetReservationFramesResponseJson)"
}
