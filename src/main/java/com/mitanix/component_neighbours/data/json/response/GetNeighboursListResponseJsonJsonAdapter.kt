/*
 * Converts a JSON object with paging and locations keys to and from GetNeighboursListResponseJson
 * using Moshi. The two field adapters are built once, from the Moshi instance given to the
 * constructor. fromJson matches each key against the options table and hands its value to the
 * matching adapter. It builds the result only after the object closes. toJson writes the two
 * fields in a fixed order.
 */
package com.mitanix.component_neighbours.data.json.response

import com.mitanix.baseapp.data.json.entity.LocationJson
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetNeighboursListResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetNeighboursListResponseJson>() {
  /**
   * Option order matters: selectName returns 0 for paging and 1 for locations, and the when
   * branches in fromJson depend on those indexes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("paging", "locations")

  private val pagingAdapter: JsonAdapter<PagingJson> = moshi.adapter<PagingJson>(PagingJson::class.java, emptySet<Annotation>(),
      "paging")

  private val locationsAdapter: JsonAdapter<List<LocationJson>> =
      moshi.adapter<List<LocationJson>>(Types.newParameterizedType(List::class.java, LocationJson::class.java),
      emptySet<Annotation>(), "locations")

  public override fun fromJson(reader: JsonReader): GetNeighboursListResponseJson {
    var paging: PagingJson? = null
    var locations: List<LocationJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a known key throws at once. An absent key is only caught after
        // endObject, when the result is built.
        0 -> paging = pagingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paging", "paging",
            reader)
        1 -> locations = locationsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locations",
            "locations", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appears twice, the later value wins, because each branch simply overwrites its
    // variable.
    return GetNeighboursListResponseJson(
        paging = paging ?: throw Util.missingProperty("paging", "paging", reader),
        locations = locations ?: throw Util.missingProperty("locations", "locations", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GetNeighboursListResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paging")
    pagingAdapter.toJson(writer, value_.paging)
    writer.name("locations")
    locationsAdapter.toJson(writer, value_.locations)
    writer.endObject()
  }

  public override fun toString(): String {
    val sb = StringBuilder(51)
    sb.append("GeneratedJsonAdapter(").append("GetNeighboursListResponseJson").append(')')
    return sb.toString()
  }
}
