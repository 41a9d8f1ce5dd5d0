/*
 * Reads and writes ReservationAddOnFieldJson with Moshi by matching each JSON key to an index,
 * decoding its value with a delegate adapter for its type, and building the object once the whole
 * object has been read. Only parentId has a constructor default. fromJson records in a bitmask
 * whether that key was seen. When the key is missing, it builds the object through a constructor
 * found by reflection that applies the default, and caches that constructor for later parses.
 */
package com.mitanix.component_reservation.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReservationAddOnFieldJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReservationAddOnFieldJson>() {
  /**
   * The order of these names fixes the indexes that selectName returns, so it must match the
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "value", "max", "min",
      "options", "type", "required", "label", "fields", "parentId")

  /**
   * Shared by id, max, min and parentId, which are all nullable Int.
   */
  private val idAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "id")

  /**
   * value may hold any JSON: Moshi's object adapter returns maps, lists, strings, booleans, or
   * Double for numbers.
   */
  private val valueAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "value")

  private val optionsAdapter: JsonAdapter<List<ReservationAddOnOptionJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ReservationAddOnOptionJson::class.java), emptySet(), "options")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "required")

  /**
   * Nested fields are decoded through the adapter Moshi supplies for this same class, so nested
   * entries can carry their own fields.
   */
  private val fieldsAdapter: JsonAdapter<List<ReservationAddOnFieldJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ReservationAddOnFieldJson::class.java), emptySet(), "fields")

  @Volatile
  private var constructorRef: Constructor<ReservationAddOnFieldJson>? = null

  override fun fromJson(reader: JsonReader): ReservationAddOnFieldJson {
    var id: Int? = null
    var value: Any? = null
    var max: Int? = null
    var min: Int? = null
    var options: List<ReservationAddOnOptionJson>? = null
    var type: String? = null
    var required: Boolean? = null
    var label: String? = null
    var fields: List<ReservationAddOnFieldJson>? = null
    var parentId: Int? = null
    // All bits set means every defaultable parameter counts as missing. Bit 9 (0x200) stands for
    // parentId, the tenth parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value. An unknown key returns -1 and is skipped
      // along with its value.
      when (reader.selectName(this.options)) {
        0 -> id = this.idAdapter.fromJson(reader)
        1 -> value = this.valueAdapter.fromJson(reader)
        2 -> max = this.idAdapter.fromJson(reader)
        3 -> min = this.idAdapter.fromJson(reader)
        4 -> options = this.optionsAdapter.fromJson(reader)
        5 -> type = this.stringAdapter.fromJson(reader)
        6 -> required = this.booleanAdapter.fromJson(reader)
        7 -> label = this.stringAdapter.fromJson(reader)
        8 -> fields = this.fieldsAdapter.fromJson(reader)
        9 -> {
          parentId = this.idAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: if parentId is present, even as null, -1 and 0xfffffdff gives 0xfffffdff, so the
    // plain constructor runs. If it is absent, mask0 stays -1 and the other branch lets the
    // default apply.
    return if (mask0 == 0xfffffdff.toInt()) {
      ReservationAddOnFieldJson(
        id = id,
        value = value,
        max = max,
        min = min,
        options = options,
        type = type,
        required = required,
        label = label,
        fields = fields,
        parentId = parentId
      )
    } else {
      // Kotlin's constructor for default arguments takes the ten values, an int mask of the
      // parameters to default, and a marker argument.
      val localConstructor: Constructor<ReservationAddOnFieldJson> = this.constructorRef ?:
          ReservationAddOnFieldJson::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Any::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
          List::class.java, String::class.java, Boolean::class.javaObjectType, String::class.java,
          List::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      localConstructor.newInstance(
          id,
          value,
          max,
          min,
          options,
          type,
          required,
          label,
          fields,
          parentId,
          mask0,
          null
      )
    }
  }

  /**
   * With a default writer, null values are dropped along with their names; with serializeNulls on,
   * every key is written.
   */
  override fun toJson(writer: JsonWriter, value: ReservationAddOnFieldJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    this.idAdapter.toJson(writer, value.id)
    writer.name("value")
    this.valueAdapter.toJson(writer, value.value)
    writer.name("max")
    this.idAdapter.toJson(writer, value.max)
    writer.name("min")
    this.idAdapter.toJson(writer, value.min)
    writer.name("options")
    this.optionsAdapter.toJson(writer, value.options)
    writer.name("type")
    this.stringAdapter.toJson(writer, value.type)
    writer.name("required")
    this.booleanAdapter.toJson(writer, value.required)
    writer.name("label")
    this.stringAdapter.toJson(writer, value.label)
    writer.name("fields")
    this.fieldsAdapter.toJson(writer, value.fields)
    writer.name("parentId")
    this.idAdapter.toJson(writer, value.parentId)
    writer.endObject()
  }

  /**
   * Capacity 47 is exactly the result's length: 21 + 25 + 1 characters.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ReservationAddOnFieldJson").append(')') }
}
