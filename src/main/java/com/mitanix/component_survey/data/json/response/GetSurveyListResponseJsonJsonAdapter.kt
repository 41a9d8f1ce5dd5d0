/*
 * Reads and writes GetSurveyListResponseJson with Moshi, delegating paging and the survey list to
 * adapters fetched once from the Moshi instance at construction. Both properties are required.
 * fromJson collects them in nullable locals while scanning names, then builds the object, failing
 * if either never appeared. toJson always writes paging then surveys.
 */
package com.mitanix.component_survey.data.json.response

import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_survey.data.json.entity.SurveyJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

@Suppress("NAME_SHADOWING", "DEPRECATION")
public class GetSurveyListResponseJsonJsonAdapter(moshi: Moshi) :
  JsonAdapter<GetSurveyListResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("paging", "surveys")

  private val pagingAdapter: JsonAdapter<PagingJson> = moshi.adapter(PagingJson::class.java,
      emptySet(), "paging")

  private val surveysAdapter: JsonAdapter<List<SurveyJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SurveyJson::class.java),
      emptySet(), "surveys")

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("GetSurveyListResponseJson").append(')')
    }

  override fun fromJson(reader: JsonReader): GetSurveyListResponseJson {
    var paging: PagingJson? = null
    var surveys: List<SurveyJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here with unexpectedNull; a key that never appears fails
        // later with missingProperty. A repeated key overwrites the earlier value.
        0 -> paging = pagingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paging", "paging",
            reader)
        1 -> surveys = surveysAdapter.fromJson(reader) ?: throw Util.unexpectedNull("surveys",
            "surveys", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Extra keys the class does not model are dropped, name and value, so the loop resumes
          // at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Paging is checked first, so when both keys are missing the error names paging.
    return GetSurveyListResponseJson(
        paging = paging ?: throw Util.missingProperty("paging", "paging", reader),
        surveys = surveys ?: throw Util.missingProperty("surveys", "surveys", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetSurveyListResponseJson?) {
    // Writing a null response requires wrapping this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paging")
    pagingAdapter.toJson(writer, value.paging)
    writer.name("surveys")
    surveysAdapter.toJson(writer, value.surveys)
    writer.endObject()
  }
}
