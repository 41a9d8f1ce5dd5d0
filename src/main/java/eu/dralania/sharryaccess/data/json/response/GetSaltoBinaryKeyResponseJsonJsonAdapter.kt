/*
 * Converts GetSaltoBinaryKeyResponseJson to and from a JSON object whose only key is "data". The
 * nested value is handed to a BinaryKeyJson adapter that is taken from Moshi at construction.
 * Reading stores the value in a local, skips every other key and builds the result after the
 * object closes. Writing emits the single key.
 */
package eu.dralania.sharryaccess.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetSaltoBinaryKeyResponseJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GetSaltoBinaryKeyResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")
    private val binaryKeyJsonAdapter: JsonAdapter<BinaryKeyJson> = moshi.adapter(BinaryKeyJson::class.java, setOf(),
        "data")

    override fun fromJson(reader: JsonReader): GetSaltoBinaryKeyResponseJson {
        var data: BinaryKeyJson? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here and an absent "data" key at the end both end in an exception,
                // because the property cannot be null.
                0 -> data = binaryKeyJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data", "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetSaltoBinaryKeyResponseJson(
            data = data ?: throw Util.missingProperty("data", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetSaltoBinaryKeyResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        binaryKeyJsonAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    /**
     * The capacity 51 matches the final length: a 21-character prefix, a 29-character class name
     * and the closing parenthesis.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("GetSaltoBinaryKeyResponseJson").append(')')
    }
}
