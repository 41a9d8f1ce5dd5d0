/*
 * Converts SurveyAnswerJson to and from JSON with Moshi, one field at a time. fromJson matches
 * each key to an index in the options table and collects values into nullable locals. It builds
 * the object only after the closing brace has been read. toJson writes the three keys in a fixed
 * order. The Moshi instance passed in supplies the delegate adapters for each field type.
 */
package com.mitanix.component_survey.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SurveyAnswerJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SurveyAnswerJson>() {
    /**
     * The order of these names fixes the indices returned by selectName. The when branches 0, 1
     * and 2 must stay in step with it.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "surveys_question_id",
            "surveys_questions_items",
            "text",
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            emptySet(),
            "surveys_question_id",
        )

    /**
     * The list's element type is the boxed Integer class, because a generic type argument can't be
     * primitive.
     */
    private val listOfIntAdapter: JsonAdapter<MutableList<Int>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                Int::class.javaObjectType,
            ),
            emptySet(),
            "surveys_questions_items",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "text",
        )

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): SurveyAnswerJson {
        var surveysQuestionId: Int? = null
        var surveysQuestionsItems: MutableList<Int>? = null
        var text: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key not in options. That branch skips both the name and
            // its value, so unknown keys are ignored.
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field throws unexpectedNull at once instead
                // of leaving the local unset.
                0 ->
                    surveysQuestionId =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "surveys_question_id",
                            "surveys_question_id",
                            reader,
                        )

                1 ->
                    surveysQuestionsItems =
                        listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "surveys_questions_items",
                            "surveys_questions_items",
                            reader,
                        )

                // text is optional, so a JSON null simply leaves it null.
                2 -> text = stringAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required key that never appeared throws missingProperty. If a key repeats, the last
        // value read wins.
        return SurveyAnswerJson(
            surveys_question_id =
                surveysQuestionId
                    ?: throw Util.missingProperty("surveys_question_id", "surveys_question_id", reader),
            surveys_questions_items =
                surveysQuestionsItems
                    ?: throw Util.missingProperty(
                        "surveys_questions_items",
                        "surveys_questions_items",
                        reader,
                    ),
            text = text,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: SurveyAnswerJson?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("surveys_question_id")
        intAdapter.toJson(writer, value_.surveys_question_id)
        writer.name("surveys_questions_items")
        listOfIntAdapter.toJson(writer, value_.surveys_questions_items)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.endObject()
    }

    /**
     * The capacity 38 is the exact length of "GeneratedJsonAdapter(" (21) plus "SurveyAnswerJson"
     * (16) plus ")" (1).
     */
    override fun toString(): String =
        buildString(38) {
            append("GeneratedJsonAdapter(")
            append("SurveyAnswerJson")
            append(')')
        }
}
