/*
 * Converts GetMyReservationListResponseJson to and from a JSON object holding paging and
 * reservations. The constructor asks Moshi once for a PagingJson adapter and a
 * List<ReservationJson> adapter, and both methods reuse them. fromJson collects each known key
 * into a local, skips any other key, then builds the object, requiring paging but accepting a
 * missing reservations list. toJson always writes both keys, paging first and then reservations.
 */
package com.mitanix.component_reservation.data.json.response

import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_reservation.data.json.entity.ReservationJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [GetMyReservationListResponseJson].
 */
class GetMyReservationListResponseJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GetMyReservationListResponseJson>() {
    /**
     * Index order matters: selectName returns 0 for paging and 1 for reservations, which must
     * match the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "paging",
        "reservations",
    )

    private val pagingJsonAdapter: JsonAdapter<PagingJson> = moshi.adapter<PagingJson>(
        PagingJson::class.java,
        emptySet(),
        "paging",
    )

    /**
     * Types.newParameterizedType builds the List<ReservationJson> type at runtime, because a plain
     * class literal cannot carry the list's element type.
     */
    private val reservationsAdapter: JsonAdapter<List<ReservationJson>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ReservationJson::class.java),
            emptySet(),
            "reservations"
        )

    override fun fromJson(reader: JsonReader): GetMyReservationListResponseJson {
        var paging: PagingJson? = null
        var reservations: List<ReservationJson>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    paging = pagingJsonAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("paging", "paging", reader)
                }
                // Unlike paging, there is no null check here: an absent key leaves reservations
                // null, and the object is still built.
                1 -> {
                    reservations = reservationsAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetMyReservationListResponseJson(
            paging = paging ?: throw Util.missingProperty("paging", "paging", reader),
            reservations = reservations
        )
    }

    override fun toJson(writer: JsonWriter, value: GetMyReservationListResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("paging")
        pagingJsonAdapter.toJson(writer, value.paging)
        writer.name("reservations")
        reservationsAdapter.toJson(writer, value.reservations)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetMyReservationListResponseJson)"
}
