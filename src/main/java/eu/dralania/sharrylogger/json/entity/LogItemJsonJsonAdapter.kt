/*
 * Converts LogItemJson to and from JSON using Moshi's streaming reader and writer. Reading walks
 * one object and matches each key against a fixed option list. Each value is stored in a local
 * after a null check, and the entity is built only after the object closes and all six keys were
 * seen. Writing emits the same six keys in declaration order. One shared string adapter handles
 * the strings, and a map adapter obtained from the same Moshi instance handles extras.
 */
package eu.dralania.sharrylogger.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class LogItemJsonJsonAdapter(moshi: Moshi) : JsonAdapter<LogItemJson>() {
  /**
   * The option order defines the indices selectName returns, so the branches 0 to 5 in fromJson
   * depend on keeping this exact order.
   */
  private val jsonOptions: JsonReader.Options = JsonReader.Options.of("user_id", "subcomponent",
      "timestamp", "level", "message", "extras")

  /**
   * A single String adapter serves all five string properties, even though the lookup is labelled
   * with user_id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "user_id")

  private val extrasAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
      emptySet(), "extras")

  override fun fromJson(reader: JsonReader): LogItemJson? {
    reader.beginObject()
    var userId: String? = null
    var subcomponent: String? = null
    var timestamp: String? = null
    var level: String? = null
    var message: String? = null
    var extras: Map<String, String>? = null
    while (reader.hasNext()) {
      // Keys may arrive in any order; a key that appears twice simply overwrites the local, so the
      // last occurrence wins.
      val index = reader.selectName(jsonOptions)
      when (index) {
        0 -> {
          // An explicit JSON null fails here immediately, whereas an absent key is only detected
          // after the loop ends.
          val _userId = stringAdapter.fromJson(reader)
              ?: throw unexpectedNull("user_id", "user_id", reader)
          userId = _userId
        }
        1 -> {
          val _subcomponent = stringAdapter.fromJson(reader)
              ?: throw unexpectedNull("subcomponent", "subcomponent", reader)
          subcomponent = _subcomponent
        }
        2 -> {
          val _timestamp = stringAdapter.fromJson(reader)
              ?: throw unexpectedNull("timestamp", "timestamp", reader)
          timestamp = _timestamp
        }
        3 -> {
          val _level = stringAdapter.fromJson(reader)
              ?: throw unexpectedNull("level", "level", reader)
          level = _level
        }
        4 -> {
          val _message = stringAdapter.fromJson(reader)
              ?: throw unexpectedNull("message", "message", reader)
          message = _message
        }
        5 -> {
          val _extras = extrasAdapter.fromJson(reader)
              ?: throw unexpectedNull("extras", "extras", reader)
          extras = _extras
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unread, so skipName must consume it first;
          // skipValue then discards the whole value, including any nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are checked left to right, so {"user_id":"u1"} alone gets here with subcomponent
    // still null and throws for subcomponent before the later fields are looked at.
    return LogItemJson(
        userId ?: throw missingProperty("user_id", "user_id", reader),
        subcomponent ?: throw missingProperty("subcomponent", "subcomponent", reader),
         timestamp ?: throw missingProperty("timestamp", "timestamp", reader),
         level ?: throw missingProperty("level", "level", reader),
         message ?: throw missingProperty("message", "message", reader),
         extras ?: throw missingProperty("extras", "extras", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: LogItemJson?) {
    // This adapter never writes a JSON null for the whole object; callers that need one must wrap
    // it with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id")
    stringAdapter.toJson(writer, value.user_id)
    writer.name("subcomponent")
    stringAdapter.toJson(writer, value.subcomponent)
    writer.name("timestamp")
    stringAdapter.toJson(writer, value.timestamp)
    writer.name("level")
    stringAdapter.toJson(writer, value.level)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("extras")
    extrasAdapter.toJson(writer, value.extras)
    writer.endObject()
  }

  /**
   * 33 is the exact length of the result: 21 for the prefix, 11 for LogItemJson and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("LogItemJson").append(')')
  }
}
