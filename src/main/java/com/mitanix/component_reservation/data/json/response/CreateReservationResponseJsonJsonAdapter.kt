/*
 * Reads and writes CreateReservationResponseJson as a JSON object with one required key,
 * reservation. The nested value goes through a ReservationJson adapter taken from the Moshi
 * instance at construction. fromJson walks the object's keys against a prepared options table,
 * skips unknown keys, and fails if reservation is null or absent. toJson writes the same single
 * key back.
 */
package com.mitanix.component_reservation.data.json.response

import com.mitanix.component_reservation.data.json.entity.ReservationJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [CreateReservationResponseJson].
 */
class CreateReservationResponseJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CreateReservationResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("reservation")

    private val reservationJsonAdapter: JsonAdapter<ReservationJson> = moshi.adapter<ReservationJson>(
        ReservationJson::class.java,
        emptySet(),
        "reservation",
    )

    override fun fromJson(reader: JsonReader): CreateReservationResponseJson {
        var reservation: ReservationJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for reservation and -1 for any other key, so
            // {"reservation":{…},"extra":1} skips extra; a repeated reservation key overwrites the
            // earlier value.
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
        // A key that never appeared leaves reservation null, so missingProperty throws instead of
        // building an incomplete object.
        return CreateReservationResponseJson(
            reservation = reservation ?: throw Util.missingProperty("reservation", "reservation", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CreateReservationResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reservation")
        reservationJsonAdapter.toJson(writer, value.reservation)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CreateReservationResponseJson)"
}
