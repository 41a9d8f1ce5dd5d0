/*
 * Converts between JSON objects and SurveyQuestionItemJson with two keys, a required integer id
 * and an optional name. fromJson tracks whether name appeared in a bit mask and, when it did not,
 * calls a cached reflective defaults constructor. toJson writes both keys in a fixed order.
 */
package com.mitanix.component_survey.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

/**
 * Generated Moshi `JsonAdapter` for `SurveyQuestionItemJson`.
 */
class SurveyQuestionItemJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SurveyQuestionItemJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  @Volatile
  private var constructorRef: Constructor<SurveyQuestionItemJson>? = null

  override fun fromJson(reader: JsonReader): SurveyQuestionItemJson {
    var id: Int? = null
    var name: String? = null
    // Only bit 1 is ever cleared, by name, even when its value is null; id at bit 0 is required
    // and keeps its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = intAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // For {"id":2} the mask stays -1, which is not 0xfffffffd, so name takes its declared default
    // through reflection.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SurveyQuestionItemJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SurveyQuestionItemJson> = this.constructorRef ?:
          SurveyQuestionItemJson::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The constructor takes id, name, the mask and a null marker, and a set bit 1 tells it to
      // use name's default.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SurveyQuestionItemJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }

  /**
   * 44 equals the length of "GeneratedJsonAdapter(SurveyQuestionItemJson)": 21 + 22 + 1.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("SurveyQuestionItemJson").append(')') }
}
