/*
 * Converts a GetCanteenLunchMenuResponseJson to and from JSON with Moshi. It has one required key,
 * so it needs no mask and no reflective constructor. Other keys are skipped.
 */
package com.mitanix.component_canteen.data.json.response

import com.mitanix.component_canteen.data.json.entity.LunchMenuJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetCanteenLunchMenuResponseJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetCanteenLunchMenuResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("lunch_menus")

  private val listOfLunchMenuJsonAdapter: JsonAdapter<List<LunchMenuJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LunchMenuJson::class.java),
      emptySet(), "lunch_menus")

  override fun fromJson(reader: JsonReader): GetCanteenLunchMenuResponseJson {
    var lunch_menus: List<LunchMenuJson>? = null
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
            // A JSON null for this key throws here, and a missing key throws after endObject. Both
            // failures report the name "lunch_menus".
            lunch_menus = listOfLunchMenuJsonAdapter.fromJson(this) ?: throw Util.unexpectedNull("lunch_menus", "lunch_menus", this)
          }
        }
      }
      endObject()
      // If the key appears more than once, the last value read wins.
      GetCanteenLunchMenuResponseJson(lunch_menus = lunch_menus ?: throw Util.missingProperty("lunch_menus", "lunch_menus", this)
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: GetCanteenLunchMenuResponseJson?) {
    writer.run {
      if (value == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      beginObject()
      name("lunch_menus")
      listOfLunchMenuJsonAdapter.toJson(writer, value.lunch_menus)
      endObject()
    }
  }

  /**
   * 53 is 21 characters for "GeneratedJsonAdapter(", plus 31 for the class name, plus 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("GetCanteenLunchMenuResponseJson").append(')') }
}
