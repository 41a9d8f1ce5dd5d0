/*
 * Maps GetMyReservationResponseJson to a JSON object with a single reservation key, and back. A
 * ReservationJson adapter is fetched from Moshi once, when this adapter is built, and reused for
 * every call. Reading loops over the object's names, keeps the value under reservation, discards
 * every other name and value, and refuses a null or missing reservation. Writing emits that one
 * key.
 */
package com.mitanix.component_reservation.data.json.response

import com.mitanix.component_reservation.data.json.entity.ReservationJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [GetMyReservationResponseJson].
 */
class GetMyReservationResponseJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GetMyReservationResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("reservation")

    private val reservationJsonAdapter: JsonAdapter<ReservationJson> = moshi.adapter<ReservationJson>(
        ReservationJson::class.java,
        emptySet(),
        "reservation",
    )

    override fun fromJson(reader: JsonReader): GetMyReservationResponseJson {
        var reservation: ReservationJson? = null
        // beginObject and endObject must bracket the loop so the reader ends just past this
        // object's closing brace, where a caller reading an enclosing document expects it.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    reservation = reservationJsonAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("reservation", "reservation", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetMyReservationResponseJson(
            reservation = reservation ?: throw Util.missingProperty("reservation", "reservation", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetMyReservationResponseJson?) {
        // A null value is rejected with NullPointerException; callers holding nullable values need
        // the nullSafe() wrapper named in the message.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reservation")
        reservationJsonAdapter.toJson(writer, value.reservation)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetMyReservationResponseJson)"
}
