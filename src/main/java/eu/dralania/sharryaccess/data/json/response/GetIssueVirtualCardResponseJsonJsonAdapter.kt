/*
 * Converts GetIssueVirtualCardResponseJson to and from a JSON object with the keys "success" and
 * "invitation_code". Each value goes through a child adapter that is taken from Moshi once, at
 * construction. fromJson matches keys against a prebuilt options table and holds the values in
 * locals. It builds the result only after the object closes, so a missing required key is reported
 * last. toJson writes both keys in a fixed order.
 */
package eu.dralania.sharryaccess.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetIssueVirtualCardResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetIssueVirtualCardResponseJson>() {
    /**
     * The order of names sets the indexes that selectName returns: 0 for success, 1 for
     * invitation_code, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "invitation_code")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, setOf(),
        "success")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "invitation_code")

    override fun fromJson(reader: JsonReader): GetIssueVirtualCardResponseJson {
        var success: Boolean? = null
        var invitation_code: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for the non-nullable success raises an error instead of being
                // stored. A repeated key overwrites the earlier value.
                0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success",
                    reader)
                1 -> invitation_code = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object with no "success" key fails here, while an absent invitation_code simply stays
        // null.
        return GetIssueVirtualCardResponseJson(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            invitation_code = invitation_code
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetIssueVirtualCardResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("invitation_code")
        nullableStringAdapter.toJson(writer, value_.invitation_code)
        writer.endObject()
    }

    /**
     * The capacity 53 is the exact length of the result: 21 characters of prefix, 31 of class name
     * and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("GetIssueVirtualCardResponseJson").append(')')
    }
}
