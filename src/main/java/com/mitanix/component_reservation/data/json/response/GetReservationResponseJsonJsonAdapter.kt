/*
 * Converts a GetReservationResponseJson to and from a JSON object with the single required key
 * "reservations_product". The product value is delegated to a nested adapter taken from Moshi at
 * construction. Unknown keys are skipped, an explicit null throws unexpectedNull, and a missing
 * key throws missingProperty after the object closes.
 */
package com.mitanix.component_reservation.data.json.response

import com.mitanix.component_reservation.data.json.entity.ReservationProductJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class GetReservationResponseJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetReservationResponseJson>() {
    /**
     * The capacity of 48 is the 21 + 26 + 1 characters appended, so no resize happens.
     */
    public override fun toString(): String = buildString(48) {
            append("GeneratedJsonAdapter(")
            append("GetReservationResponseJson")
            append(')')
        }

    /**
     * The only matched name gets index 0, and every other key gets -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("reservations_product")

    private val reservationProductAdapter: JsonAdapter<ReservationProductJson> =
            moshi.adapter(ReservationProductJson::class.java, emptySet(), "reservations_product")


    public override fun fromJson(reader: JsonReader): GetReservationResponseJson {
        // The local stays null until the key is seen, which is how absence is detected after the
        // loop.
        var reservationProduct: ReservationProductJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> reservationProduct = reservationProductAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("reservations_product", "reservations_product", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value keeps the reader aligned with the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object such as {} reaches this point with a null local and throws missingProperty.
        return GetReservationResponseJson(
            reservations_product = reservationProduct ?: throw
                    Util.missingProperty("reservations_product", "reservations_product", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: GetReservationResponseJson?) {
        if (value_ == null) {
            // A null root value is refused here, so callers that may pass null must wrap the
            // adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reservations_product")
        reservationProductAdapter.toJson(writer, value_.reservations_product)
        writer.endObject()
    }
}
