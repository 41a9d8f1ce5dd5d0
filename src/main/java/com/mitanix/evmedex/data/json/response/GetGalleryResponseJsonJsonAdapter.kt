/*
 * Converts GetGalleryResponseJson to and from an object holding one optional galleries array,
 * passing the list to a Moshi List<GalleryJson> adapter. Each read scans the keys once, drops
 * unknown ones and returns whatever galleries value came last, null included.
 */
package com.mitanix.evmedex.data.json.response

import com.mitanix.evmedex.data.json.entity.GalleryJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlin.collections.emptySet

class GetGalleryResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetGalleryResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("galleries")

  private val galleriesAdapter: JsonAdapter<List<GalleryJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GalleryJson::class.java),
      emptySet(), "galleries")

  override fun fromJson(reader: JsonReader): GetGalleryResponseJson {
    var galleries: List<GalleryJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null or absent galleries entry is accepted, unlike the required fields in the about
        // and guide responses.
        0 -> galleries = galleriesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetGalleryResponseJson(
        galleries
    )
  }

  override fun toJson(writer: JsonWriter, value: GetGalleryResponseJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("galleries")
    // A null galleries list is handed to the list adapter as it is rather than being skipped here.
    galleriesAdapter.toJson(writer, value.galleries)
    writer.endObject()
  }

  /**
   * 44 = 21 prefix characters + 22 for the type name + 1 closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
    append("GeneratedJsonAdapter(").append("GetGalleryResponseJson").append(')')
  }
}
