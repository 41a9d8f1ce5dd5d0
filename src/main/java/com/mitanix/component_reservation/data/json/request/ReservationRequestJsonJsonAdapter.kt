/*
 * Converts ReservationRequestJson to and from JSON. fromJson reads the keys in any order and
 * requires date_from, date_to and reservations_product_id. Bits 3 and 4 of mask0 record whether
 * additional_info_text and fields were present. When both were present, it calls the constructor
 * directly; otherwise it calls a synthetic constructor, looked up once and cached, that
 * substitutes Kotlin defaults for the missing ones. toJson writes all five keys in declaration
 * order.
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

class ReservationRequestJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ReservationRequestJson>() {
  /**
   * The indices 0 to 4 that selectName returns follow this order and choose the when branch.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("date_from", "date_to", "reservations_product_id",
      "additional_info_text", "fields")

  /**
   * Shared by date_from and date_to, which are both non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "date_from")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "reservations_product_id")

  private val additionalInfoTextAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "additional_info_text")

  private val fieldsAdapter: JsonAdapter<List<CreateEditReservationAddOnFieldJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      CreateEditReservationAddOnFieldJson::class.java), emptySet(), "fields")

  @Volatile
  private var constructorRef: Constructor<ReservationRequestJson>? = null

  override fun fromJson(reader: JsonReader): ReservationRequestJson {
    var dateFrom: String? = null
    var dateTo: String? = null
    var reservationsProductId: Long? = null
    var additionalInfoText: String? = null
    var fields: List<CreateEditReservationAddOnFieldJson>? = null

    // Bit n stands for constructor parameter n, and a set bit tells the synthetic constructor to
    // use that parameter's default.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> dateFrom = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date_from",
            "date_from", reader)

        1 -> dateTo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date_to",
            "date_to", reader)

        // A JSON null throws unexpectedNull here, whereas an absent key throws missingProperty
        // after the loop.
        2 -> reservationsProductId = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("reservations_product_id", "reservations_product_id", reader)

        3 -> {
          additionalInfoText = additionalInfoTextAdapter.fromJson(reader)
          // Clears bit 3 (value 8) even when the value read is null.
          mask0 = mask0 and 0xfffffff7.toInt()
        }

        4 -> {
          fields = fieldsAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Example: JSON with additional_info_text but no fields leaves mask0 at 0xfffffff7 with bit 4
    // still set, so the synthetic path runs and fields defaults to null. Both defaults are null,
    // so the two paths yield the same values; the direct path simply avoids reflection.
    @Suppress("UNCHECKED_CAST")
    return if (mask0 == 0xffffffe7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      ReservationRequestJson(
          date_from = dateFrom ?: throw Util.missingProperty("date_from", "date_from", reader),
          date_to = dateTo ?: throw Util.missingProperty("date_to", "date_to", reader),
          reservations_product_id = reservationsProductId ?: throw
              Util.missingProperty("reservations_product_id", "reservations_product_id", reader),
          additional_info_text = additionalInfoText,
          fields = fields
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ReservationRequestJson> = this.constructorRef ?:
          ReservationRequestJson::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Long::class.javaPrimitiveType, String::class.java,
          java.util.List::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The arguments are the five values, the mask, and a null marker that the synthetic
      // signature requires. Required values are checked before the call.
      localConstructor.newInstance(
          dateFrom ?: throw Util.missingProperty("date_from", "date_from", reader),
          dateTo ?: throw Util.missingProperty("date_to", "date_to", reader),
          reservationsProductId ?: throw Util.missingProperty("reservations_product_id",
              "reservations_product_id", reader),
          additionalInfoText,
          fields,
          mask0,
          null
      )
    }
  }

  /**
   * Nulls are passed to the nullable adapters unchanged, and the writer's serializeNulls setting
   * decides whether they appear in the output.
   */
  override fun toJson(writer: JsonWriter, value: ReservationRequestJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("date_from")
    stringAdapter.toJson(writer, value.date_from)
    writer.name("date_to")
    stringAdapter.toJson(writer, value.date_to)
    writer.name("reservations_product_id")
    longAdapter.toJson(writer, value.reservations_product_id)
    writer.name("additional_info_text")
    additionalInfoTextAdapter.toJson(writer, value.additional_info_text)
    writer.name("fields")
    fieldsAdapter.toJson(writer, value.fields)
    writer.endObject()
  }

  /**
   * The capacity of 44 equals the length of the resulting string.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ReservationRequestJson").append(')') }
}
