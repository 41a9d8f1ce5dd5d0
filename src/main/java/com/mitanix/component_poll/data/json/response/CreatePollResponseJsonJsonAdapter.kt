/*
 * Converts CreatePollResponseJson to and from a JSON object with one required "poll" key, passing
 * the nested value to the PollJson adapter from Moshi. The result is built only after the whole
 * object has been read.
 */
package com.mitanix.component_poll.data.json.response

import com.mitanix.component_poll.data.json.entity.PollJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreatePollResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreatePollResponseJson>() {
  /**
   * selectName returns 0 for "poll" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("poll")

  private val pollAdapter: JsonAdapter<PollJson> = moshi.adapter<PollJson>(PollJson::class.java,
      emptySet(), "poll")

  override fun fromJson(reader: JsonReader): CreatePollResponseJson {
    var poll: PollJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for poll throws here instead of being stored.
        0 -> poll = pollAdapter.fromJson(reader) ?: throw Util.unexpectedNull("poll", "poll",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Extra keys are tolerated, and their values are consumed so the reader stays on the
          // next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If "poll" never appeared, poll is still null, so missingProperty throws instead of a result
    // being built.
    return CreatePollResponseJson(
        poll = poll ?: throw Util.missingProperty("poll", "poll", reader)
    )
  }

  override fun toJson(writer: JsonWriter, `value`: CreatePollResponseJson?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("poll")
    pollAdapter.toJson(writer, `value`.poll)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("CreatePollResponseJson").append(')') }
}
