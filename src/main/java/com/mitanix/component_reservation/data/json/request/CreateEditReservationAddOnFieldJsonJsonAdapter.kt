/*
 * Converts CreateEditReservationAddOnFieldJson to and from JSON with the keys id, value and
 * fields. fromJson accepts the keys in any order and hands each value to an adapter obtained from
 * Moshi. It uses a bit mask to note whether fields appeared, then builds the object with the
 * normal constructor or, if fields was absent, with a cached synthetic constructor that applies
 * the Kotlin default. Nested fields go through the list adapter, which reads and writes this same
 * type.
 */
package com.mitanix.component_reservation.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlin.collections.emptySet
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class CreateEditReservationAddOnFieldJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateEditReservationAddOnFieldJson>() {
  /**
   * selectName returns the index of the matched key in this list, so this order decides which when
   * branch runs below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "value", "fields")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val anyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "value")

  private val fieldsAdapter: JsonAdapter<List<CreateEditReservationAddOnFieldJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      CreateEditReservationAddOnFieldJson::class.java), emptySet(), "fields")

  @Volatile
  private var constructorRef: Constructor<CreateEditReservationAddOnFieldJson>? = null

  override fun fromJson(reader: JsonReader): CreateEditReservationAddOnFieldJson {
    var id: Int? = null
    var value: Any? = null
    var fields: List<CreateEditReservationAddOnFieldJson>? = null

    // All bits start set. Clearing bit 2 (0x4, the third constructor parameter) records that
    // fields was read, even when its value is a JSON null.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null id throws here, while an absent id is caught only after the loop.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

        1 -> value = anyAdapter.fromJson(reader)

        2 -> {
          fields = fieldsAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Example: with fields present, mask0 becomes 0xfffffffb and the plain constructor runs.
    // Without it, mask0 stays -1, bit 2 remains set, and the synthetic constructor fills in the
    // default.
    @Suppress("UNCHECKED_CAST")
    return if (mask0 == 0xfffffffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      CreateEditReservationAddOnFieldJson(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          value = value,
          fields = fields
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<CreateEditReservationAddOnFieldJson> =
          this.constructorRef ?:
          CreateEditReservationAddOnFieldJson::class.java.getDeclaredConstructor(Int::class.java,
          Any::class.java, java.util.List::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          value,
          fields,
          mask0,
          null
      )
    }
  }

  /**
   * All three keys are always written. Whether a null value or null fields appear in the output
   * depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: CreateEditReservationAddOnFieldJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("value")
    anyAdapter.toJson(writer, value.value)
    writer.name("fields")
    fieldsAdapter.toJson(writer, value.fields)
    writer.endObject()
  }

  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("CreateEditReservationAddOnFieldJson").append(')') }
}
