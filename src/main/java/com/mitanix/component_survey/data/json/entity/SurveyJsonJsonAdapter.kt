/*
 * Converts between JSON objects and SurveyJson in both directions. fromJson accepts keys in any
 * order, hands each value to the adapter held for its type, and records in a bit mask which
 * optional keys appeared. That mask decides whether to call the plain constructor or a cached
 * reflective one that fills in defaults for absent keys. toJson writes all ten keys in a fixed
 * order through the same adapters, and id is the only required key.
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
 * Generated Moshi `JsonAdapter` for `SurveyJson`.
 */
class SurveyJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SurveyJson>() {
  /**
   * selectName returns a matched key's position in this list, so this order must match the branch
   * numbers in fromJson: "id" is 0 and "surveys_questions" is 9.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "annotation", "author", "date_from", "date_to", "enable_anonym", "filled", "image", "name",
      "surveys_questions")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "annotation")

  /**
   * Uses the boxed Boolean type so JSON null can be read and written; enable_anonym and filled
   * share this adapter.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
      "enable_anonym")

  private val imageJsonAdapter: JsonAdapter<ImageJson?> = moshi.adapter(ImageJson::class.java,
      emptySet(), "image")

  private val surveyQuestionsListAdapter: JsonAdapter<List<SurveyQuestionJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SurveyQuestionJson::class.java),
      emptySet(), "surveys_questions")

  @Volatile
  private var constructorRef: Constructor<SurveyJson>? = null

  override fun fromJson(reader: JsonReader): SurveyJson {
    var id: Long? = null
    var annotation: String? = null
    var author: String? = null
    var date_from: String? = null
    var date_to: String? = null
    var enable_anonym: Boolean? = null
    var filled: Boolean? = null
    var image: ImageJson? = null
    var name: String? = null
    var surveys_questions: List<SurveyQuestionJson>? = null
    // Starts with every bit set, and each optional key that appears clears the bit at its
    // constructor position, from annotation at bit 1 to surveys_questions at bit 9. An explicit
    // JSON null still clears the bit, so null is passed instead of the default.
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
          id = longAdapter.fromJson(reader)
          // A JSON null for id fails here at once, while an absent id fails only after the whole
          // object is read.
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          annotation = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          author = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          date_from = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          date_to = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          enable_anonym = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          filled = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          image = imageJsonAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          surveys_questions = surveyQuestionsListAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffc01 is -1 with bits 1 through 9 cleared. For {"id":5,"name":"x"} only bit 8 is
    // cleared, giving 0xfffffeff, so the reflective branch runs.
    if (mask0 == 0xfffffc01.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SurveyJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        annotation = annotation,
        author = author,
        date_from = date_from,
        date_to = date_to,
        enable_anonym = enable_anonym,
        filled = filled,
        image = image,
        name = name,
        surveys_questions = surveys_questions
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SurveyJson> = this.constructorRef ?:
          SurveyJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Boolean::class.javaObjectType, Boolean::class.javaObjectType, ImageJson::class.java,
          String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments are the ten values, then the mask, then a null marker. Each set bit makes
      // Kotlin use the declared default, so in the example above every field except id and name
      // gets its default.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          annotation,
          author,
          date_from,
          date_to,
          enable_anonym,
          filled,
          image,
          name,
          surveys_questions,
          mask0,
          null
      )
    }
  }

  /**
   * Null members are handed to the writer too; whether they appear in the output depends on its
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: SurveyJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("annotation")
    stringAdapter.toJson(writer, value_.annotation)
    writer.name("author")
    stringAdapter.toJson(writer, value_.author)
    writer.name("date_from")
    stringAdapter.toJson(writer, value_.date_from)
    writer.name("date_to")
    stringAdapter.toJson(writer, value_.date_to)
    writer.name("enable_anonym")
    booleanAdapter.toJson(writer, value_.enable_anonym)
    writer.name("filled")
    booleanAdapter.toJson(writer, value_.filled)
    writer.name("image")
    imageJsonAdapter.toJson(writer, value_.image)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("surveys_questions")
    surveyQuestionsListAdapter.toJson(writer, value_.surveys_questions)
    writer.endObject()
  }

  /**
   * The capacity of 32 is the exact length of "GeneratedJsonAdapter(SurveyJson)": 21 + 10 + 1
   * characters.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("SurveyJson").append(')') }
}
