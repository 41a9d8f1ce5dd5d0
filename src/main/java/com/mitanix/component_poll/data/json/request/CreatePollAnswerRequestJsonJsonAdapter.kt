/*
 * Converts CreatePollAnswerRequestJson to and from a JSON object with the single key answers_id.
 * Its list of Long values is handled by a list adapter built from Moshi. The key is required: an
 * explicit null or a missing key makes fromJson throw. Unknown keys are skipped.
 */
package com.mitanix.component_poll.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

class CreatePollAnswerRequestJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreatePollAnswerRequestJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("answers_id")

    private val answersIdAdapter: JsonAdapter<List<Long>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
            emptySet(), "answers_id")

    /**
     * No mask or reflection is needed, because the only property has no default and is always
     * passed directly.
     */
    override fun fromJson(reader: JsonReader): CreatePollAnswerRequestJson {
        reader.beginObject()
        var answersId: List<Long>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    answersId = answersIdAdapter.fromJson(reader)
                    if (answersId == null) {
                        throw Util.unexpectedNull("answers_id", "answers_id", reader)
                    }
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key reaches here with answersId still null and fails, reporting the key name.
        // The object has already been consumed by endObject.
        return CreatePollAnswerRequestJson(
            answers_id = answersId ?: throw Util.missingProperty("answers_id", "answers_id",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CreatePollAnswerRequestJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("answers_id")
        this.answersIdAdapter.toJson(writer, value.answers_id)
        writer.endObject()
    }

    /**
     * 49 is the length of GeneratedJsonAdapter(CreatePollAnswerRequestJson).
     */
    override fun toString() = buildString(49) {
        append("GeneratedJsonAdapter(").append("CreatePollAnswerRequestJson").append(')')
    }
}
