/*
 * Parses and writes the tutorials response with Moshi, handing the list to an adapter built from
 * the parameterized type List<TutorialConfigJson>. Unlike the entry adapter, this one treats its
 * field as required. fromJson throws if the value is null or the key never appears, so a bare {}
 * fails rather than yielding an empty list. toJson refuses a null response.
 */
package com.mitanix.feature_tutorial.data.json.response

import com.mitanix.feature_tutorial.data.json.entity.TutorialConfigJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetTutorialConfigJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetTutorialConfigJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tutorials")

  private val listAdapter: JsonAdapter<List<TutorialConfigJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TutorialConfigJson::class.java),
      emptySet(), "tutorials")

  override fun fromJson(reader: JsonReader): GetTutorialConfigJson {
    var tutorials: List<TutorialConfigJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // A JSON null here fails at once, with the property name and the reader's path in the
        // error.
        0 -> tutorials = this.listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tutorials",
            "tutorials", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing-key check runs only after the whole object is consumed, so unknown keys are
    // skipped before tutorials is found absent.
    return GetTutorialConfigJson(
        tutorials = tutorials ?: throw Util.missingProperty("tutorials", "tutorials", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetTutorialConfigJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tutorials")
    this.listAdapter.toJson(writer, value.tutorials)
    writer.endObject()
  }

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(")
      append("GetTutorialConfigJson")
      append(')')
    }
}
