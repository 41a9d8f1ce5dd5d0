/*
 * Converts RevokeCardRequestJson to and from a JSON object with one card_number string. fromJson
 * matches each name against a fixed options table, keeps the last card_number seen, and skips
 * unknown names along with their values. It builds the request only after the closing brace.
 * toJson writes that single name back.
 */
package eu.dralania.sharryaccess.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class RevokeCardRequestJsonJsonAdapter(moshi: Moshi) : JsonAdapter<RevokeCardRequestJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("card_number")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "card_number")

    /**
     * The capacity of 43 is the exact length: 21 for the prefix, 21 for the class name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("RevokeCardRequestJson").append(')')
    }

    override fun fromJson(reader: JsonReader): RevokeCardRequestJson {
        var card_number: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails here. A key that never appears fails at construction
                // below, so the two cases report different errors.
                0 -> card_number = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("card_number",
                    "card_number", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RevokeCardRequestJson(
            card_number = card_number ?: throw Util.missingProperty("card_number", "card_number",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RevokeCardRequestJson?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("card_number")
        stringAdapter.toJson(writer, value.card_number)
        writer.endObject()
    }
}
