/*
 * Converts GetPollsResponseJson to and from a JSON object with one required "polls" array, passing
 * the array to a List<PollJson> adapter from Moshi. The result is built only after the whole
 * object has been read.
 */
package com.mitanix.component_poll.data.json.response

import com.mitanix.component_poll.data.json.entity.PollJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetPollsResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetPollsResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("polls")

  /**
   * Requesting the parameterized List<PollJson> type makes Moshi decode each array element with
   * the PollJson adapter.
   */
  private val pollsAdapter: JsonAdapter<List<PollJson>> =
      moshi.adapter<List<PollJson>>(Types.newParameterizedType(List::class.java, PollJson::class.java),
      emptySet(), "polls")

  override fun fromJson(reader: JsonReader): GetPollsResponseJson {
    var polls: List<PollJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array is accepted, but an explicit JSON null for polls throws.
        0 -> polls = pollsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("polls", "polls",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped together with their values, so later keys are still read in
          // order.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If "polls" never appeared, polls is still null, so missingProperty throws instead of a
    // result being built.
    return GetPollsResponseJson(
        polls = polls ?: throw Util.missingProperty("polls", "polls", reader)
    )
  }

  override fun toJson(writer: JsonWriter, `value`: GetPollsResponseJson?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("polls")
    pollsAdapter.toJson(writer, `value`.polls)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("GetPollsResponseJson").append(')') }
}
