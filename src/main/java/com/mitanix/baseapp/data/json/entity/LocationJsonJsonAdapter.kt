/*
 * Converts LocationJson to and from a JSON object, including its nested children list. fromJson
 * reads keys by index, passes id, name and children to their typed adapters, and skips unknown
 * keys. A bit mask records which keys appeared, and this decides between the plain constructor and
 * the default-argument constructor. toJson writes id, name and children in that order.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationJsonJsonAdapter(moshi: Moshi) : JsonAdapter<LocationJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "children")

  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Moshi supplies the LocationJson element adapter, so children are parsed and written
   * recursively, and every nested level goes through this same class.
   */
  private val listAdapter: JsonAdapter<List<LocationJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LocationJson::class.java), emptySet(), "children")

  /**
   * Holds the constructor after the first lookup so later partial objects skip the reflection. A
   * race between threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<LocationJson>? = null

  override fun fromJson(reader: JsonReader): LocationJson {
    var id: Long? = null
    var name: String? = null
    var children: List<LocationJson>? = null
    reader.beginObject()
    // Each key read clears its bit, even when the value is JSON null. For example, reading only id
    // and children leaves bit 1 set, so name takes its default.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          // Skipping the whole value keeps the reader in step, even when an unknown key holds a
          // large nested structure.
          reader.skipValue()
        }
        0 -> {
          id = longAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          children = listAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFF8 means bits 0 to 2 are all cleared, so all three keys were present.
    if (mask0 == 0xFFFFFFF8.toInt()) {
      return LocationJson(
          id = id,
          name = name,
          children = children
      )
    } else {
      // Reflectively invoke synthetic constructor to handle default values correctly
      val localConstructor: Constructor<LocationJson> = this.constructorRef ?:
          LocationJson::class.java.getDeclaredConstructor(Long::class.javaObjectType,
          String::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also{ this.constructorRef = it }
      // The bits still set in mask0 mark which arguments fall back to defaults. The final null
      // fills the marker parameter.
      return localConstructor.newInstance(
          id,
          name,
          children,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LocationJson?) {
    // A null value is rejected instead of being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)

    writer.name("name")
    stringAdapter.toJson(writer, value_.name)

    writer.name("children")
    listAdapter.toJson(writer, value_.children)

    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("LocationJson").append(')') }
}
