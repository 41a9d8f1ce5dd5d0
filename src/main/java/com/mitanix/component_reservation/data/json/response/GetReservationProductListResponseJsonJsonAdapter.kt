/*
 * Reads and writes a GetReservationProductListResponseJson as a JSON object with two required
 * keys, "paging" and "reservations_products". The Moshi instance is used only at construction, to
 * obtain the nested adapters that every later call reuses. fromJson matches each key by its index
 * in the options table, hands the value to the nested adapter and skips unknown keys. An explicit
 * null throws unexpectedNull straight away, while a key that never appears throws missingProperty
 * once the object is closed. toJson writes both keys in a fixed order and rejects a null root
 * value.
 */
package com.mitanix.component_reservation.data.json.response

import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_reservation.data.json.entity.ReservationProductJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class GetReservationProductListResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetReservationProductListResponseJson>() {
    /**
     * The capacity of 59 is the 21 + 37 + 1 characters of the three appended pieces, so the
     * builder never has to grow.
     */
    public override fun toString(): String = buildString(59) {
            append("GeneratedJsonAdapter(")
            append("GetReservationProductListResponseJson")
            append(')')
        }

    /**
     * selectName returns 0 for "paging", 1 for "reservations_products" and -1 for anything else,
     * so reordering these names means changing the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("paging",
        "reservations_products")

    private val pagingAdapter: JsonAdapter<PagingJson> = moshi.adapter(PagingJson::class.java,
            emptySet(), "paging")

    /**
     * The element type has to be built with Types.newParameterizedType, because a raw List class
     * would not tell Moshi to decode each element as a ReservationProductJson.
     */
    private val reservationProductsAdapter: JsonAdapter<List<ReservationProductJson>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            ReservationProductJson::class.java), emptySet(), "reservations_products")

    public override fun fromJson(reader: JsonReader): GetReservationProductListResponseJson {
        // Both locals start as null so that, after the loop, null can only mean the key was
        // absent.
        var paging: PagingJson? = null
        var reservationsProducts: List<ReservationProductJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> paging = pagingAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("paging", "paging", reader)
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                1 -> reservationsProducts = reservationProductsAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("reservations_products",
                        "reservations_products", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name and its value are both consumed, which keeps the reader on the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"paging":{...}} alone gets through the loop and then throws
        // missingProperty for "reservations_products".
        return GetReservationProductListResponseJson(
            paging = paging ?: throw Util.missingProperty("paging", "paging", reader),
            reservations_products = reservationsProducts ?: throw
                    Util.missingProperty("reservations_products", "reservations_products", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: GetReservationProductListResponseJson?) {
        if (value_ == null) {
            // Nullable values have to go through nullSafe(), which handles null before this method
            // is reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("paging")
        pagingAdapter.toJson(writer, value_.paging)
        writer.name("reservations_products")
        reservationProductsAdapter.toJson(writer, value_.reservations_products)
        writer.endObject()
    }
}
