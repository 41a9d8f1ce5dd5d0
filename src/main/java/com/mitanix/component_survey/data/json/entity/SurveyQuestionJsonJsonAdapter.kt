/*
 * Converts between JSON objects and SurveyQuestionJson in both directions. fromJson matches keys
 * against a fixed list, reads each value with the adapter for its type, and clears one mask bit
 * per optional key found. When all five optional keys are present it calls the constructor
 * directly; otherwise a cached reflective constructor fills the missing ones with their null
 * defaults. toJson writes the six keys in a fixed order.
 */
package com.mitanix.component_survey.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

/**
 * Generated Moshi `JsonAdapter` for `SurveyQuestionJson`.
 */
class SurveyQuestionJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SurveyQuestionJson>() {
  /**
   * Branch numbers in fromJson are positions in this list, so "id" is 0 and "type" is 5;
   * reordering one requires reordering the other.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "images", "name",
      "surveys_questions_items", "text", "type")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val imageJsonAdapter: JsonAdapter<ImageJson?> = moshi.adapter(ImageJson::class.java,
      emptySet(), "images")

  /**
   * One adapter serves name, text and type.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val listAdapter: JsonAdapter<List<SurveyQuestionItemJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SurveyQuestionItemJson::class.java),
      emptySet(), "surveys_questions_items")

  @Volatile
  private var constructorRef: Constructor<SurveyQuestionJson>? = null

  override fun fromJson(reader: JsonReader): SurveyQuestionJson {
    var id: Int? = null
    var images: ImageJson? = null
    var name: String? = null
    var surveys_questions_items: List<SurveyQuestionItemJson>? = null
    var text: String? = null
    var type: String? = null
    // Bits 1 to 5 stand for images, name, surveys_questions_items, text and type, and a key that
    // is present clears its bit even when its value is null. A repeated key is read again, and the
    // last value wins.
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
          images = imageJsonAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          surveys_questions_items = listAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          text = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          type = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffc1 is -1 with bits 1 to 5 cleared. For {"id":3,"text":"Q"} only bit 4 is cleared,
    // giving 0xffffffef, so the reflective branch is taken.
    if (mask0 == 0xffffffc1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SurveyQuestionJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        images = images,
        name = name,
        surveys_questions_items = surveys_questions_items,
        text = text,
        type = type
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SurveyQuestionJson> = this.constructorRef ?:
          SurveyQuestionJson::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          ImageJson::class.java, String::class.java, List::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Set bits make the constructor ignore the passed value and use the declared default of
      // null, so in that example only id and text come from the JSON.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          images,
          name,
          surveys_questions_items,
          text,
          type,
          mask0,
          null
      )
    }
  }

  /**
   * A null value_ is rejected instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: SurveyQuestionJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("images")
    imageJsonAdapter.toJson(writer, value_.images)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("surveys_questions_items")
    listAdapter.toJson(writer, value_.surveys_questions_items)
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  /**
   * 40 equals the length of "GeneratedJsonAdapter(SurveyQuestionJson)": 21 + 18 + 1.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("SurveyQuestionJson").append(')') }
}
