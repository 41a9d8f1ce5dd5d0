/*
 * Converts a JSON object with one offer field to and from RedeemSpecialOfferResponseJson. Both
 * directions pass the value through a SpecialOfferJson adapter taken from the Moshi instance once,
 * at construction.
 */
package com.mitanix.component_forum.data.json.response

import com.mitanix.component_forum.data.json.entity.SpecialOfferJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RedeemSpecialOfferResponseJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RedeemSpecialOfferResponseJson>() {
    /**
     * Index 0 means the offer key. Every other key gets -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("offer")

    private val offerAdapter: JsonAdapter<SpecialOfferJson> =
        moshi.adapter(SpecialOfferJson::class.java, emptySet(),
            "offer")

    override fun fromJson(reader: JsonReader): RedeemSpecialOfferResponseJson {
        var offer: SpecialOfferJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws JsonDataException. A duplicate key overwrites the
                // earlier value.
                0 -> offer = offerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offer",
                    "offer", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If no offer key appeared, missingProperty throws instead of returning an object without
        // an offer.
        return RedeemSpecialOfferResponseJson(
            offer = offer ?: throw Util.missingProperty("offer", "offer", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RedeemSpecialOfferResponseJson?) {
        // This adapter does not accept null, so callers writing a possibly null value must use
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("offer")
        offerAdapter.toJson(writer, value_.offer)
        writer.endObject()
    }

    /**
     * 52 = 21 prefix characters + 30 for the class name + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("RedeemSpecialOfferResponseJson").append(')')
    }
}
