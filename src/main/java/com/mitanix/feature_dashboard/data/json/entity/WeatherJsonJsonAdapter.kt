/*
 * Converts weather JSON objects to and from WeatherJson using only two cached adapters. The text
 * and url fields share one String adapter. Reading walks the keys once, stores each value, and
 * skips unknown names. Every field is required and non-null.
 */
package com.mitanix.feature_dashboard.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("PROPERTY_WRAPPER_OVERRIDE_REDUNDANTLY")
internal class WeatherJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WeatherJson>() {
  /**
   * The indexes are temperature 0, text 1 and url 2, and the when branches below depend on this
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("temperature", "text", "url")

  /**
   * The int adapter accepts whole numbers such as 21; a value like 21.5 fails inside the reader.
   */
  private val temperatureAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
      emptySet(), "temperature")

  private val textAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "text")

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): WeatherJson {
    var temperatureVar: Int? = null
    var textVar: String? = null
    var urlVar: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Null is rejected for each field as it is read, while a key that never appears is caught
        // only after endObject.
        0 -> temperatureVar = temperatureAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("temperature", "temperature", reader)

        1 -> textVar = textAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text",
            reader)

        // The url field reuses textAdapter because both fields are non-null Strings; this class
        // has no separate url adapter.
        2 -> urlVar = textAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
            reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"temperature":21,"text":"Sunny"} arrives here with urlVar still null and throws
    // missingProperty for url.
    return WeatherJson(
        temperature = temperatureVar ?: throw Util.missingProperty("temperature", "temperature",
            reader),
        text = textVar ?: throw Util.missingProperty("text", "text", reader),
        url = urlVar ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: WeatherJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("temperature")
    temperatureAdapter.toJson(writer, value.temperature)
    writer.name("text")
    textAdapter.toJson(writer, value.text)
    writer.name("url")
    textAdapter.toJson(writer, value.url)
    writer.endObject()
  }

  /**
   * Capacity 33 equals the length of "GeneratedJsonAdapter(WeatherJson)".
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("WeatherJson").append(')')
  }
}
