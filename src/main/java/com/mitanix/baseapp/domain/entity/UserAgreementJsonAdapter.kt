/*
 * Converts between JSON objects with the names type and isValid and UserAgreement values, using
 * adapters that the Moshi instance supplies at construction. fromJson records in a bitmask whether
 * isValid appeared, then chooses between the plain constructor and a cached reflective one that
 * fills in defaults.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class UserAgreementJsonAdapter(moshi: Moshi) : JsonAdapter<UserAgreement>() {
  /**
   * selectName maps type to 0, isValid to 1 and any other name to -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type",
      "isValid")

  private val typeAdapter: JsonAdapter<UserAgreementType> =
      moshi.adapter(UserAgreementType::class.java, emptySet(), "type")

  private val isValidAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isValid")

  @Volatile
  private var constructorRef: Constructor<UserAgreement>? = null

  override fun fromJson(reader: JsonReader): UserAgreement {
    var _type: UserAgreementType? = null
    var isValid: Boolean = false
    // A cleared bit marks a property that was read; set bits fall back to the constructor default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> _type = typeAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("type", "type", reader)
        1 -> {
          isValid = isValidAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isValid", "isValid", reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reading isValid leaves mask0 at -3, that is ~(1 shl 1), so no default is needed; otherwise
    // bit 1 stays set and the constructor default replaces the local false. A missing type throws
    // on both paths.
    if (mask0 == (1 shl 1).inv()) {
      return UserAgreement(
          type = _type ?: throw Util.missingProperty("type", "type", reader),
          isValid = isValid
      )
    } else {
      // Looked up once and cached; the extra Int parameter receives mask0 and the marker slot
      // receives null.
      val localConstructor: Constructor<UserAgreement> = this.constructorRef
          ?: UserAgreement::class.java.getDeclaredConstructor(UserAgreementType::class.java,
              Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          _type ?: throw Util.missingProperty("type", "type", reader),
          isValid,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: UserAgreement?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.name("isValid")
    isValidAdapter.toJson(writer, value.isValid)
    writer.endObject()
  }

  /**
   * 35 equals the built length: 21 characters of prefix, 13 of the class name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("UserAgreement").append(')') }
}
