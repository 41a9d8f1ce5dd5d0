/*
 * Reads and writes GetPlacesResponseJson as a JSON object with the single key "places", whose list
 * goes through a PlaceJson list adapter taken from Moshi. Reading loops over every key, keeps only
 * places and skips the rest, then checks after the object ends that places was seen.
 */
package com.mitanix.evmedex.data.json.response

import com.mitanix.evmedex.data.json.entity.PlaceJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetPlacesResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetPlacesResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("places")

    private val placesAdapter: JsonAdapter<List<PlaceJson>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PlaceJson::class.java),
            emptySet(), "places")

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun fromJson(reader: JsonReader): GetPlacesResponseJson {
        reader.beginObject()
        var places: List<PlaceJson>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit "places": null throws here; if the key repeats, the later list
                // replaces the earlier one.
                0 -> places = placesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("places",
                        "places", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object such as {} or {"other":1} reaches this point with places still null and fails
        // as a missing property.
        return GetPlacesResponseJson(
                places = places ?: throw Util.missingProperty("places", "places", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetPlacesResponseJson?) {
        // Writing a null response is refused outright; callers who need null output must wrap the
        // adapter, as the message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("places")
        placesAdapter.toJson(writer, value.places)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("GetPlacesResponseJson").append(')')
    }
}
