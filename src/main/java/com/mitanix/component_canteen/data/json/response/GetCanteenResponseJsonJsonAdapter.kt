/*
 * Converts a GetCanteenResponseJson to and from JSON with Moshi by reading the one required key,
 * "canteen", and skipping any other key.
 */
package com.mitanix.component_canteen.data.json.response

import com.mitanix.component_canteen.data.json.entity.CanteenJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetCanteenResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetCanteenResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("canteen")

  private val canteenJsonAdapter: JsonAdapter<CanteenJson> =
      moshi.adapter(CanteenJson::class.java, emptySet(), "canteen")

  override fun fromJson(reader: JsonReader): GetCanteenResponseJson {
    var canteen: CanteenJson? = null
    return reader.run {
      beginObject()
      while (hasNext()) {
        when (selectName(options)) {
          -1 -> {
            // Unknown name, skip it.
            skipName()
            skipValue()
          }
          0 -> {
            // A null canteen value throws here, and an absent key throws when the object is built.
            canteen = canteenJsonAdapter.fromJson(this) ?: throw Util.unexpectedNull("canteen", "canteen", this)
          }
        }
      }
      endObject()
      GetCanteenResponseJson(canteen = canteen ?: throw
          Util.missingProperty("canteen", "canteen", this)
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: GetCanteenResponseJson?) {
    writer.run {
      if (value == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      beginObject()
      name("canteen")
      canteenJsonAdapter.toJson(writer, value.canteen)
      endObject()
    }
  }

  /**
   * 44 is 21 characters for "GeneratedJsonAdapter(", plus 22 for the class name, plus 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("GetCanteenResponseJson").append(')') }
}
