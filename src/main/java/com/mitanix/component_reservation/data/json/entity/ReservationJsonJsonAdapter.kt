/*
 * Maps a JSON reservation object to ReservationJson and back using Moshi. The child adapters are
 * fetched from the Moshi instance once, at construction, and reused on every call. fromJson reads
 * keys in any order into nullable locals, skips unknown keys, and checks the required fields only
 * after the object closes. toJson writes all seven keys in the same order as options.
 */
package com.mitanix.component_reservation.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ReservationJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<ReservationJson>() {
    /**
     * Each position in this list is the branch number in fromJson. date_from, id,
     * reservations_frames and date_to are required; the other three are optional.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("date_from", "id",
        "reservations_frames", "reservations_product", "date_to", "company", "user")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, kotlin.collections.emptySet(), "date_from")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java, kotlin.collections.emptySet(), "id")

    /**
     * The parameterized List type makes Moshi build a list adapter, which hands each element to
     * the adapter for ReservationFrameJson.
     */
    private val reservationFramesAdapter:
            JsonAdapter<List<ReservationFrameJson>> = moshi.adapter(Types.newParameterizedType(
        MutableList::class.java, ReservationFrameJson::class.java), kotlin.collections.emptySet(),
        "reservations_frames")

    private val reservationProductAdapter: JsonAdapter<ReservationProductJson?> = moshi.adapter(
        ReservationProductJson::class.java, kotlin.collections.emptySet(), "reservations_product")

    /**
     * This one adapter instance handles both the company key and the user key.
     */
    private val companyOrUserAdapter: JsonAdapter<ReservationFrameCompanyOrUserJson?> =
        moshi.adapter(
            ReservationFrameCompanyOrUserJson::class.java, kotlin.collections.emptySet(), "company")

    /**
     * Values are held in locals rather than passed to the constructor directly, so the order of
     * keys in the input does not matter.
     */
    override fun fromJson(reader: JsonReader): ReservationJson {
        var date_from: String? = null
        var id: Long? = null
        var reservations_frames: List<ReservationFrameJson>? = null
        var reservation_product: ReservationProductJson? = null
        var date_to: String? = null
        var company: ReservationFrameCompanyOrUserJson? = null
        var user: ReservationFrameCompanyOrUserJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    date_from = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("date_from", "date_from", reader)
                }
                1 -> {
                    id = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                }
                2 -> {
                    // A JSON null for this list throws here. An empty array is accepted and gives
                    // an empty list.
                    reservations_frames = reservationFramesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("reservations_frames", "reservations_frames", reader)
                }
                3 -> {
                    // The product, company and user values may be null, and each stays null when
                    // its key is absent.
                    reservation_product = reservationProductAdapter.fromJson(reader)
                }
                4 -> {
                    date_to = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("date_to", "date_to", reader)
                }
                5 -> {
                    company = companyOrUserAdapter.fromJson(reader)
                }
                6 -> {
                    user = companyOrUserAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: an object with date_from, id, date_to and "reservations_frames":[] but no
        // company key yields company null. Leaving out date_to instead throws missingProperty for
        // date_to.
        return ReservationJson(
            date_from = (date_from ?: throw Util.missingProperty("date_from", "date_from",
                reader)),
            id = (id ?: throw Util.missingProperty("id", "id", reader)),
            reservations_frames = (reservations_frames ?: throw Util.missingProperty(
                "reservations_frames", "reservations_frames", reader)),
            reservations_product = reservation_product,
            date_to = (date_to ?: throw Util.missingProperty("date_to", "date_to",
                reader)),
            company = company,
            user = user,
        )
    }

    /**
     * Every key is named here even when its value is null; the adapter receives the null rather
     * than the key being skipped.
     */
    override fun toJson(writer: JsonWriter, value: ReservationJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("date_from")
        stringAdapter.toJson(writer, value.date_from)
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("reservations_frames")
        reservationFramesAdapter.toJson(writer, value.reservations_frames)
        writer.name("reservations_product")
        reservationProductAdapter.toJson(writer, value.reservations_product)
        writer.name("date_to")
        stringAdapter.toJson(writer, value.date_to)
        writer.name("company")
        companyOrUserAdapter.toJson(writer, value.company)
        writer.name("user")
        companyOrUserAdapter.toJson(writer, value.user)
        writer.endObject()
    }

    /**
     * 37 is the exact length of the result: 21 characters for the prefix, 15 for the class name
     * and 1 for the closing bracket.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ReservationJson").append(')')
    }
}
