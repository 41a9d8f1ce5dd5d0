/*
 * Converts between GetGuidesResponseJson and a JSON object with "paging" and "guides" keys,
 * handing each field to its own adapter taken from the shared Moshi instance. Reading walks every
 * key against the options table, keeps the last value seen for a repeated key, and builds the
 * result only after the whole object has been consumed.
 */
package com.mitanix.evmedex.data.json.response

import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.evmedex.data.json.entity.GuideJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetGuidesResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetGuidesResponseJson>() {
    /**
     * The position of each name here is the case number fromJson switches on, so reordering these
     * strings means changing the when branches too.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("paging", "guides")

    private val pagingAdapter: JsonAdapter<PagingJson> = moshi.adapter(PagingJson::class.java,
            emptySet(), "paging")

    private val guidesAdapter: JsonAdapter<List<GuideJson>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, GuideJson::class.java),
            emptySet(), "guides")

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun fromJson(reader: JsonReader): GetGuidesResponseJson {
        reader.beginObject()
        var paging: PagingJson? = null
        var guides: List<GuideJson>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with an explicit JSON null fails here at once, separately from the
                // missing-key failure raised when the result is built.
                0 -> paging = pagingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paging",
                        "paging", reader)

                1 -> guides = guidesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("guides",
                        "guides", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader on the next key, so
                    // {"paging":{...},"extra":1,"guides":[]} still parses.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example {"guides":[]} gets through the loop with paging still null and fails here as
        // a missing property.
        return GetGuidesResponseJson(
                paging = paging ?: throw Util.missingProperty("paging", "paging", reader),
                guides = guides ?: throw Util.missingProperty("guides", "guides", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetGuidesResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("paging")
        pagingAdapter.toJson(writer, value.paging)
        writer.name("guides")
        guidesAdapter.toJson(writer, value.guides)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("GetGuidesResponseJson").append(')')
    }
}
