/*
 * Converts BinaryKeyJson to and from a JSON object using the names binary_key and card_number,
 * while the Kotlin properties are binaryKey and cardNumber. Both fields are optional. An empty
 * object reads as two nulls, and no missing or null value raises an error. Unknown names are
 * skipped with their values.
 */
package eu.dralania.sharryaccess.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class BinaryKeyJsonJsonAdapter(moshi: Moshi) : JsonAdapter<BinaryKeyJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("binary_key", "card_number")

    /**
     * One nullable String adapter serves both fields. binaryKey is only the field name passed to
     * the lookup.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "binaryKey")

    /**
     * 35 = 21 for the prefix, 13 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("BinaryKeyJson").append(')')
    }

    override fun fromJson(reader: JsonReader): BinaryKeyJson {
        var binary_key: String? = null
        var card_number: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> binary_key = stringAdapter.fromJson(reader)
                1 -> card_number = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BinaryKeyJson(
            binaryKey = binary_key,
            cardNumber = card_number
        )
    }

    override fun toJson(writer: JsonWriter, value: BinaryKeyJson?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("binary_key")
        stringAdapter.toJson(writer, value.binaryKey)
        writer.name("card_number")
        stringAdapter.toJson(writer, value.cardNumber)
        writer.endObject()
    }
}
