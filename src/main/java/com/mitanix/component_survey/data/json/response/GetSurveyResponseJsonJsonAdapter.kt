/*
 * Moshi adapter for GetSurveyResponseJson, whose only property, a required survey object, is
 * parsed by a SurveyJson adapter taken from the Moshi instance at construction.
 */
package com.mitanix.component_survey.data.json.response

import com.mitanix.component_survey.data.json.entity.SurveyJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

@Suppress("NAME_SHADOWING", "DEPRECATION")
public class GetSurveyResponseJsonJsonAdapter(moshi: Moshi) :
  JsonAdapter<GetSurveyResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("survey")

  private val surveyAdapter: JsonAdapter<SurveyJson> = moshi.adapter(SurveyJson::class.java,
      emptySet(), "survey")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("GetSurveyResponseJson").append(')')
    }

  override fun fromJson(reader: JsonReader): GetSurveyResponseJson {
    var survey: SurveyJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for survey throws at once; if the key repeats, the last value wins.
        0 -> survey = surveyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("survey", "survey",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Any other key is skipped with its value so only survey is read.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reaching here without a survey key fails with missingProperty instead of building an
    // incomplete object.
    return GetSurveyResponseJson(
        survey = survey ?: throw Util.missingProperty("survey", "survey", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetSurveyResponseJson?) {
    // Null values are rejected; callers that need them must wrap the adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("survey")
    surveyAdapter.toJson(writer, value.survey)
    writer.endObject()
  }
}
