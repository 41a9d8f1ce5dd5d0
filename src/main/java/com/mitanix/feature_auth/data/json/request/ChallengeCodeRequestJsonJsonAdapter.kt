/*
 * Converts ChallengeCodeRequestJson to and from a JSON object with Moshi. fromJson matches each
 * name to its index in options and hands the value to a String, Long or Boolean adapter. It also
 * records in a bitmask which of the defaulted fields appeared. If all three appeared it calls the
 * primary constructor; otherwise it calls Kotlin's synthetic defaults constructor, which it finds
 * once by reflection and then caches. toJson writes all six names in a fixed order.
 */
package com.mitanix.feature_auth.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChallengeCodeRequestJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ChallengeCodeRequestJson>() {
  /**
   * The order here fixes the indexes 0 to 5 that selectName returns to the when below, so
   * reordering names without renumbering the branches would put values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "client_id",
      "grant_type", "company_id", "location_id", "agree_with_privacy")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  /**
   * This one adapter serves both company_id and location_id.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "company_id")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "agree_with_privacy")

  /**
   * Volatile makes a constructor cached by one thread visible to others; a race at worst looks it
   * up twice.
   */
  @Volatile
  private var constructorRef: Constructor<ChallengeCodeRequestJson>? = null

  override fun fromJson(reader: JsonReader): ChallengeCodeRequestJson {
    // Every bit starts set; bits 0x08, 0x10 and 0x20 stand for the fourth to sixth constructor
    // parameters, the ones with defaults, and are cleared when that name is read.
    var mask0 = -1
    var email: String? = null
    var client_id: String? = null
    var grant_type: String? = null
    var company_id: Long? = null
    var location_id: Long? = null
    var agree_with_privacy: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null for a required string fails here rather than being stored.
        0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        1 -> client_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("client_id",
            "client_id", reader)
        2 -> grant_type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("grant_type",
            "grant_type", reader)
        3 -> {
          // A null value is accepted and still clears the bit, so an explicit null counts as
          // present and overrides the default.
          company_id = longAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          location_id = longAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          agree_with_privacy = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffffc7 is -1 with 0x38 cleared, so equality means all three optional names were read;
    // with only company_id present mask0 is 0xfffffff7 and the reflective branch runs.
    return if (mask0 == 0xffffffc7.toInt()) {
      // All parameters with defaults are present.
      @Suppress("UNCHECKED_CAST")
      ChallengeCodeRequestJson(
          email = email ?: throw Util.missingProperty("email", "email", reader),
          client_id = client_id ?: throw Util.missingProperty("client_id", "client_id", reader),
          grant_type = grant_type ?: throw Util.missingProperty("grant_type", "grant_type", reader),
          company_id = company_id,
          location_id = location_id,
          agree_with_privacy = agree_with_privacy
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ChallengeCodeRequestJson> = this.constructorRef ?:
          ChallengeCodeRequestJson::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Long::class.javaObjectType,
          Long::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Set bits in mask0 tell the synthetic constructor to use the default for that parameter and
      // ignore the null passed, and the final null fills the marker parameter; a missing required
      // name throws missingProperty in either branch.
      localConstructor.newInstance(
          email ?: throw Util.missingProperty("email", "email", reader),
          client_id ?: throw Util.missingProperty("client_id", "client_id", reader),
          grant_type ?: throw Util.missingProperty("grant_type", "grant_type", reader),
          company_id,
          location_id,
          agree_with_privacy,
          mask0,
          null
      )
    }
  }

  /**
   * Null values are rejected, so callers that must write null wrap this adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: ChallengeCodeRequestJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("client_id")
    stringAdapter.toJson(writer, value_.client_id)
    writer.name("grant_type")
    stringAdapter.toJson(writer, value_.grant_type)
    writer.name("company_id")
    longAdapter.toJson(writer, value_.company_id)
    writer.name("location_id")
    longAdapter.toJson(writer, value_.location_id)
    writer.name("agree_with_privacy")
    booleanAdapter.toJson(writer, value_.agree_with_privacy)
    writer.endObject()
  }

  /**
   * 46 is the exact length: 21 characters of prefix, 24 of class name and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("ChallengeCodeRequestJson").append(')') }
}
