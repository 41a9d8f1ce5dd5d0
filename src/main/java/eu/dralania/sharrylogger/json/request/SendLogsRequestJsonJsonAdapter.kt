/*
 * Reads and writes the outer wrapper object, whose single data key holds the inner logs object
 * handled by that class's own adapter from Moshi. fromJson ignores unknown keys. It rejects a null
 * data value at once and a missing data key only after the object closes. toJson writes exactly
 * one data key.
 */
package eu.dralania.sharrylogger.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class SendLogsRequestJsonJsonAdapter(moshi: Moshi) : JsonAdapter<SendLogsRequestJson>() {
  private val jsonOptions: JsonReader.Options = JsonReader.Options.of("data")

  private val dataAdapter: JsonAdapter<SendLogsRequestJson.LogsRequestJson> =
      moshi.adapter(SendLogsRequestJson.LogsRequestJson::class.java, emptySet(), "data")

  override fun fromJson(reader: JsonReader): SendLogsRequestJson? {
    reader.beginObject()
    var data: SendLogsRequestJson.LogsRequestJson? = null
    while (reader.hasNext()) {
      when (reader.selectName(jsonOptions)) {
        0 -> {
          val _data = dataAdapter.fromJson(reader)
              ?: throw unexpectedNull("data", "data", reader)
          data = _data
        }
        -1 -> {
          // After selectName the unmatched name is still unread, so skipName has to come before
          // skipValue.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SendLogsRequestJson(
        data ?: throw missingProperty("data", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SendLogsRequestJson?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  override fun toString(): String {
    // 41 matches the output length: 21 for the prefix, 19 for SendLogsRequestJson and 1 for the
    // parenthesis.
    return buildString(41) {
        append("GeneratedJsonAdapter(").append("SendLogsRequestJson").append(')')
    }
  }
}
