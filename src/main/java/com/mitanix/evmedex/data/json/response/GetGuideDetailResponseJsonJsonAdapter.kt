/*
 * Serializes GetGuideDetailResponseJson, whose single guide field must be present and non-null,
 * delegating the guide itself to Moshi's GuideJson adapter. Reading loops over the keys, skips
 * names it does not know and lets a repeated guide key overwrite the earlier one; the result is
 * built only after endObject, once the guide is known to exist.
 */
package com.mitanix.evmedex.data.json.response

import com.mitanix.evmedex.data.json.entity.GuideJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

class GetGuideDetailResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetGuideDetailResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("guide")

  private val guideAdapter: JsonAdapter<GuideJson> = moshi.adapter(GuideJson::class.java,
      emptySet(), "guide")

  override fun fromJson(reader: JsonReader): GetGuideDetailResponseJson {
    var guide: GuideJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A guide key with a JSON null value throws JsonDataException here, before the loop ends.
        0 -> guide = guideAdapter.fromJson(reader) ?: throw Util.unexpectedNull("guide", "guide",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The elvis throw is reached only when no guide key appeared, and it reports the reader's
    // path.
    return GetGuideDetailResponseJson(
        guide ?: throw Util.missingProperty("guide", "guide", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetGuideDetailResponseJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("guide")
    guideAdapter.toJson(writer, value.guide)
    writer.endObject()
  }

  /**
   * 48 = 21 + 26 + 1, sized exactly to the label.
   */
  override fun toString(): String = buildString(48) {
    append("GeneratedJsonAdapter(").append("GetGuideDetailResponseJson").append(')')
  }
}
