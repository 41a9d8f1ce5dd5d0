/*
 * Converts LunchMenu to and from a JSON object for Moshi, passing each field to an adapter
 * obtained from the Moshi instance at construction. Reading matches each key to its position in
 * options, skips unknown keys and requires an id. Writing always emits all five keys in a fixed
 * order.
 */
package com.mitanix.component_canteen.domain.entity

import com.mitanix.baseapp.domain.entity.Image
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LunchMenuJsonAdapter(moshi: Moshi) : JsonAdapter<LunchMenu>() {
  /**
   * The position of each name here is the index that selectName returns, and the when branches in
   * fromJson depend on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "price", "images",
      "annotation")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(),
      "price")

  private val imagesAdapter: JsonAdapter<List<Image>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Image::class.java), emptySet(),
      "images")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("LunchMenu").append(')')
    }

  override fun fromJson(reader: JsonReader): LunchMenu {
    var id: Long? = null
    var name: String? = null
    var price: Double? = null
    var images: List<Image>? = null
    var annotation: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for id throws here. An id that is missing altogether throws later,
        // when the LunchMenu is built.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader)
        2 -> price = doubleAdapter.fromJson(reader)
        3 -> images = imagesAdapter.fromJson(reader)
        // The same string adapter serves both name and annotation.
        4 -> annotation = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LunchMenu(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name,
        price = price,
        images = images,
        annotation = annotation
    )
  }

  override fun toJson(writer: JsonWriter, value: LunchMenu?) {
    // Writing a null menu throws instead of emitting JSON null. To allow nulls, callers must wrap
    // the adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("price")
    doubleAdapter.toJson(writer, value.price)
    writer.name("images")
    imagesAdapter.toJson(writer, value.images)
    writer.name("annotation")
    stringAdapter.toJson(writer, value.annotation)
    writer.endObject()
  }
}
