/*
 * Converts a LunchMenuJson to and from a JSON object with Moshi, reading the keys id, name, price,
 * files and annotation and skipping any other key. fromJson keeps each value in a local and
 * records in mask0 which optional keys appeared. When all of them appeared it calls the
 * constructor directly; otherwise it calls a synthetic defaults constructor, which it finds by
 * reflection and caches in constructorRef.
 */
package com.mitanix.component_canteen.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LunchMenuJsonJsonAdapter(moshi: Moshi) : JsonAdapter<LunchMenuJson>() {
  /**
   * The order of these keys sets the indices that selectName returns, from 0 for id to 4 for
   * annotation, so it must match the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "price", "files",
      "annotation")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "price")

  private val listOfImageJsonAdapter: JsonAdapter<List<ImageJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java), emptySet(),
      "files")

  @Volatile
  private var constructorRef: Constructor<LunchMenuJson>? = null

  override fun fromJson(reader: JsonReader): LunchMenuJson {
    var id: Long? = null
    var name: String? = null
    var price: Double? = null
    var files: List<ImageJson>? = null
    var annotation: String? = null
    // Every bit starts set, and each optional key read clears its own bit: 1 for name, 2 for
    // price, 3 for files and 4 for annotation. Bit 0 for id is never cleared.
    var mask0 = -1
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
            // An explicit JSON null for id fails here, and an id that is absent fails later as a
            // missing property.
            id = longAdapter.fromJson(this) ?: throw Util.unexpectedNull("id", "id", this)
          }
          1 -> {
            name = stringAdapter.fromJson(this)
            mask0 = mask0 and (1 shl 1).inv()
          }
          2 -> {
            price = doubleAdapter.fromJson(this)
 mask0 = mask0 and (1 shl 2).inv()
          }
          3 -> {
            files = listOfImageJsonAdapter.fromJson(this)
            mask0 = mask0 and (1 shl 3).inv()
          }
          4 -> {
            annotation = stringAdapter.fromJson(this)
            mask0 = mask0 and (1 shl 4).inv()
          }
        }
      }
      endObject()
      // 0xffffffe1 is -1 with bits 1 to 4 cleared, so it matches only when all four optional keys
      // were read. Example: with only id and name present, mask0 is 0xfffffffd and the reflective
      // branch runs.
      if (mask0 ==  0xffffffe1.toInt()) {
        // All parameters with defaults are set, invoke the constructor directly
        return@run LunchMenuJson(id = id ?: throw Util.missingProperty("id", "id", this),
            name = name,
            price = price,
            files = files,
            annotation = annotation)
      } else {
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<LunchMenuJson> = this@LunchMenuJsonJsonAdapter.constructorRef ?: LunchMenuJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java, Double::class.javaObjectType, List::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this@LunchMenuJsonJsonAdapter.constructorRef = it }
        // Kotlin's synthetic constructor gives a default value to each parameter whose bit is
        // still set in mask0, and the trailing null fills the marker parameter.
        localConstructor.newInstance(
            /*id*/id ?: throw Util.missingProperty("id", "id", this),
            /*name*/name,
            /*price*/price,
            /*files*/files,
            /*annotation*/annotation,
            /*mask0*/mask0,
            /*DefaultConstructorMarker*/null)
      }
    }
  }

  override fun toJson(writer: JsonWriter, value: LunchMenuJson?) {
    writer.run {
      if (value == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      beginObject()
      name("id")
      longAdapter.toJson(writer, value.id)
      name("name")
      stringAdapter.toJson(writer, value.name)
      name("price")
      doubleAdapter.toJson(writer, value.price)
      name("files")
      listOfImageJsonAdapter.toJson(writer, value.files)
      name("annotation")
      stringAdapter.toJson(writer, value.annotation)
      endObject()
    }
  }

  /**
   * The capacity 35 is the 21 characters of "GeneratedJsonAdapter(", plus the 13 characters of
   * "LunchMenuJson", plus the closing parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LunchMenuJson").append(')') }
}
