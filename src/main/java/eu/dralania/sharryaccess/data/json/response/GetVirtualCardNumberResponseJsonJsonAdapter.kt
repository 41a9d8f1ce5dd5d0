/*
 * Converts GetVirtualCardNumberResponseJson to and from a JSON object with the keys "success" and
 * "virtual_card_number". It delegates to a primitive boolean adapter and a nullable string
 * adapter, both created once from Moshi. fromJson reads keys in any order into locals, skips
 * unknown ones and checks for required values only after endObject. toJson always writes both
 * keys, success first.
 */
package eu.dralania.sharryaccess.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetVirtualCardNumberResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetVirtualCardNumberResponseJson>() {
    /**
     * Index 0 is success, 1 is virtual_card_number, and -1 is any other key, which is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "virtual_card_number")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, setOf(),
        "success")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "virtual_card_number")

    override fun fromJson(reader: JsonReader): GetVirtualCardNumberResponseJson {
        var success: Boolean? = null
        var virtual_card_number: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for success is rejected with an error that names the field. A
                // duplicate key keeps the last value.
                0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success",
                    reader)
                1 -> virtual_card_number = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing success key throws, but a missing virtual_card_number is accepted as null.
        return GetVirtualCardNumberResponseJson(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            virtual_card_number = virtual_card_number
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetVirtualCardNumberResponseJson?) {
        // Writing a null value directly is refused. Callers that need null output must wrap the
        // adapter with nullSafe, as the message says.
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("virtual_card_number")
        nullableStringAdapter.toJson(writer, value_.virtual_card_number)
        writer.endObject()
    }

    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("GetVirtualCardNumberResponseJson").append(')')
    }
}
