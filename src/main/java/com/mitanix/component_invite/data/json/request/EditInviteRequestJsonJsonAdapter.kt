/*
 * Converts EditInviteRequestJson to and from a JSON object. fromJson collects the six keys into
 * local variables and tracks in a bit mask which optional keys appeared. It then builds the object
 * with the plain constructor when all optional keys appeared, or otherwise with the reflective
 * defaults constructor cached in constructorRef. toJson writes all six keys in a fixed order
 * through the same delegate adapters.
 */
package com.mitanix.component_invite.data.json.request

import com.mitanix.component_invite.data.json.entity.GuestJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class EditInviteRequestJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EditInviteRequestJson>() {
  /**
   * selectName returns the index of the matched key in this list, so this order must match the
   * when branches 0 to 5 in fromJson; any other key gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("date_from", "date_to", "guests",
      "language", "reception_id", "parking_allowed")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "date_from")

  private val listOfGuestJsonAdapter: JsonAdapter<List<GuestJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GuestJson::class.java), emptySet(),
      "guests")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "language")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "parking_allowed")

  /**
   * Filled on the first reflective build and reused after that; volatile so a reference stored by
   * one thread is seen by others.
   */
  @Volatile
  private var constructorRef: Constructor<EditInviteRequestJson>? = null

  /**
   * The capacity 43 is the exact result length: 21 characters of prefix, 21 for the class name and
   * 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("EditInviteRequestJson").append(')')
    }

  override fun fromJson(reader: JsonReader): EditInviteRequestJson {
    var dateFrom: String? = null
    var dateTo: String? = null
    var guests: List<GuestJson>? = null
    var language: String? = null
    var receptionId: String? = null
    var parkingAllowed: Boolean? = null

    // Starts with every bit set. Bits 3, 4 and 5 are cleared when language, reception_id or
    // parking_allowed is read, even if its value is null, so an explicit null is kept rather than
    // replaced by a default. A repeated key overwrites the earlier value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for a required key fails here at once instead of waiting for the end of
        // the object.
        0 -> dateFrom = stringAdapter.fromJson(reader) ?: throw unexpectedNull("date_from",
            "date_from", reader)
        1 -> dateTo = stringAdapter.fromJson(reader) ?: throw unexpectedNull("date_to", "date_to",
            reader)
        2 -> guests = listOfGuestJsonAdapter.fromJson(reader) ?: throw unexpectedNull("guests",
            "guests", reader)
        3 -> {
          language = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          receptionId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          parkingAllowed = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc7 is -1 with bits 3 to 5 cleared, meaning all three optional keys were read. With
    // only language present the mask is 0xfffffff7, which differs, so the else branch runs and the
    // still-set bits 4 and 5 make the synthetic constructor apply defaults for reception_id and
    // parking_allowed.
    if (mask0 == 0xffffffc7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return EditInviteRequestJson(
        date_from = dateFrom ?: throw missingProperty("date_from", "date_from", reader),
        date_to = dateTo ?: throw missingProperty("date_to", "date_to", reader),
        guests = guests ?: throw missingProperty("guests", "guests", reader),
        language = language,
        reception_id = receptionId,
        parking_allowed = parkingAllowed
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<EditInviteRequestJson> = this.constructorRef ?:
          EditInviteRequestJson::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          List::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
              }
      // The trailing mask and null fill the synthetic constructor's flag and marker parameters;
      // the required values are non-null here because each missing one throws first.
      return localConstructor.newInstance(
        dateFrom ?: throw missingProperty("date_from", "date_from", reader),
        dateTo ?: throw missingProperty("date_to", "date_to", reader),
        guests ?: throw missingProperty("guests", "guests", reader),
        language,
        receptionId,
        parkingAllowed,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: EditInviteRequestJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("date_from")
    stringAdapter.toJson(writer, value.date_from)
    writer.name("date_to")
    stringAdapter.toJson(writer, value.date_to)
    writer.name("guests")
    listOfGuestJsonAdapter.toJson(writer, value.guests)
    writer.name("language")
    nullableStringAdapter.toJson(writer, value.language)
    writer.name("reception_id")
    nullableStringAdapter.toJson(writer, value.reception_id)
    writer.name("parking_allowed")
    nullableBooleanAdapter.toJson(writer, value.parking_allowed)
    writer.endObject()
  }
}
