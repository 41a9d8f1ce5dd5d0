/*
 * Reads and writes the inner object that holds the logs array. The list itself goes to a
 * List<LogItemJson> adapter from Moshi, which in turn uses the LogItemJson adapter for each
 * element. Unknown keys are skipped. A null logs value or an absent logs key throws, while an
 * empty array is accepted and becomes an empty list.
 */
package eu.dralania.sharrylogger.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import eu.dralania.sharrylogger.json.entity.LogItemJson
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class SendLogsRequestJson_LogsRequestJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<SendLogsRequestJson.LogsRequestJson>() {
  private val jsonOptions: JsonReader.Options = JsonReader.Options.of("logs")

  /**
   * Types.newParameterizedType keeps the element type; List::class.java alone would lose
   * LogItemJson to erasure, and Moshi could not pick the per-element adapter.
   */
  private val logsAdapter: JsonAdapter<List<LogItemJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LogItemJson::class.java),
      emptySet(), "logs")

  override fun fromJson(reader: JsonReader): SendLogsRequestJson.LogsRequestJson? {
    reader.beginObject()
    var logs: List<LogItemJson>? = null
    while (reader.hasNext()) {
      when (reader.selectName(jsonOptions)) {
        0 -> {
          val _logs = logsAdapter.fromJson(reader)
              ?: throw unexpectedNull("logs", "logs", reader)
          logs = _logs
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SendLogsRequestJson.LogsRequestJson(
        logs ?: throw missingProperty("logs", "logs", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SendLogsRequestJson.LogsRequestJson?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("logs")
    logsAdapter.toJson(writer, value.logs)
    writer.endObject()
  }

  override fun toString(): String {
    // 57 is the output length: 21 for the prefix, 35 for the nested class name and 1 for the
    // parenthesis.
    return buildString(57) {
        append("GeneratedJsonAdapter(").append("SendLogsRequestJson.LogsRequestJson").append(')')
    }
  }
}
