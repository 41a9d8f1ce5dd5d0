/*
 * Converts FillSurveyRequestJson to and from JSON with Moshi, delegating the boolean and the
 * answer list to adapters taken from the Moshi instance at construction. Reading walks the object
 * once and matches names against a fixed options table. It records in a bit mask whether anonym
 * was seen, so the class default applies when it is absent. Writing emits both properties in a
 * fixed order. The defaults constructor is looked up reflectively on first need and cached in a
 * volatile field; concurrent first reads at most repeat the lookup.
 */
package com.mitanix.component_survey.data.json.request

import com.mitanix.component_survey.data.json.entity.SurveyAnswerJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

@Suppress("NAME_SHADOWING", "DEPRECATION")
public class FillSurveyRequestJsonJsonAdapter(moshi: Moshi) :
  JsonAdapter<FillSurveyRequestJson>() {
  /**
   * Name order here fixes the indices 0 and 1 that fromJson switches on, so reordering names
   * breaks matching.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("anonym", "surveys_answers")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "anonym")

  private val surveysAnswersAdapter: JsonAdapter<List<SurveyAnswerJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SurveyAnswerJson::class.java),
      emptySet(), "surveys_answers")

  /**
   * Filled only by a read that lacks anonym, then reused by later reads.
   */
  @Volatile
  private var constructorRef: Constructor<FillSurveyRequestJson>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("FillSurveyRequestJson").append(')')
    }

  override fun fromJson(reader: JsonReader): FillSurveyRequestJson {
    var anonym: Boolean = false
    // All bits start set; bit 0 is cleared once anonym is read, so a set bit means use the
    // default.
    var mask0 = -1
    var surveysAnswers: List<SurveyAnswerJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          anonym = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("anonym", "anonym",
              reader)
          // For example, -1 and 1.inv() (-2) gives 0xfffffffe, the value checked after the loop.
          mask0 = mask0 and 1.inv()
        }
        // A JSON null throws here at once, while an absent key is caught only after the loop.
        1 -> surveysAnswers = surveysAnswersAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("surveys_answers", "surveys_answers", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well as the name, or the next hasNext/selectName would
          // land on the value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"surveys_answers":[]} mask0 stays -1, so this takes the reflective path and the local
    // false for anonym is ignored in favour of the class default.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return FillSurveyRequestJson(
        anonym = anonym,
        surveys_answers = surveysAnswers ?: throw Util.missingProperty("surveys_answers",
            "surveys_answers", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<FillSurveyRequestJson> = this.constructorRef ?:
          FillSurveyRequestJson::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments must follow the parameter types passed to getDeclaredConstructor: anonym, list,
      // mask, then the null marker.
      return localConstructor.newInstance(
        anonym,
        surveysAnswers ?: throw Util.missingProperty("surveys_answers", "surveys_answers", reader),
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: FillSurveyRequestJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("anonym")
    booleanAdapter.toJson(writer, value.anonym)
    writer.name("surveys_answers")
    surveysAnswersAdapter.toJson(writer, value.surveys_answers)
    writer.endObject()
  }
}
