/*
 * Converts widget JSON objects to and from WidgetJson. The name is mandatory, and layout is
 * optional and nullable. Unknown keys are skipped. The parsed values are gathered before the
 * constructor runs, so the order of keys in the input does not matter.
 */
package com.mitanix.feature_dashboard.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("PROPERTY_WRAPPER_OVERRIDE_REDUNDANTLY")
internal class WidgetJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WidgetJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "layout")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  /**
   * Typed String? because layout may be null; this is the one field without an unexpectedNull
   * check.
   */
  private val layoutAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "layout")

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): WidgetJson {
    var nameVar: String? = null
    var layoutVar: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> nameVar = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)

        // An explicit null stores null, and an absent key leaves the initial null, so both give
        // the same result.
        1 -> layoutVar = layoutAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only name is required, so {"name":"clock"} yields WidgetJson(name="clock", layout=null).
    return WidgetJson(
        name = nameVar ?: throw Util.missingProperty("name", "name", reader),
        layout = layoutVar
    )
  }

  override fun toJson(writer: JsonWriter, value: WidgetJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("layout")
    layoutAdapter.toJson(writer, value.layout)
    writer.endObject()
  }

  /**
   * Capacity 32 equals the length of "GeneratedJsonAdapter(WidgetJson)".
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("WidgetJson").append(')')
  }
}
