/*
 * Reads and writes AccessSettingsModule as a JSON object with the keys acsPhotoEnabled, enabled,
 * lockCodes, cardsProvider and elevatorsPrecallEnabled. fromJson matches each key by its index in
 * options, stores the value in a local, and skips unknown keys. A bit mask records whether
 * lockCodes appeared, and that picks the constructor. toJson always writes all five names in a
 * fixed order.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import eu.dralania.sharryaccess.domain.entity.CardProvider
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class AccessSettingsModuleJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AccessSettingsModule>() {
  /**
   * The order of these names fixes the indices 0 to 4 that fromJson's `when` branches match, so
   * both lists must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("acsPhotoEnabled", "enabled",
      "lockCodes", "cardsProvider", "elevatorsPrecallEnabled")

  /**
   * One adapter serves all three Boolean fields.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "acsPhotoEnabled")

  /**
   * Builds the runtime type List<Integer> so the element type is known when decoding lockCodes.
   */
  private val lockCodesAdapter: JsonAdapter<List<Int>?> = moshi.adapter(Types.newParameterizedType(
      List::class.java, Int::class.javaObjectType), emptySet(), "lockCodes")

  private val cardsProviderAdapter: JsonAdapter<CardProvider?> =
      moshi.adapter(CardProvider::class.java, emptySet(), "cardsProvider")

  /**
   * Caches the reflective default-argument constructor after its first lookup; two threads racing
   * here both find the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<AccessSettingsModule>? = null

  override fun fromJson(reader: JsonReader): AccessSettingsModule {
    // All bits start set. A cleared bit means that parameter was read from JSON and its Kotlin
    // default must not be applied. Only bit 2 (lockCodes, the third parameter) is ever cleared.
    var mask0 = -1
    var acsPhotoEnabled: Boolean? = null
    var enabled: Boolean? = null
    var lockCodes: List<Int>? = null
    var cardsProvider: CardProvider? = null
    var elevatorsPrecallEnabled: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> acsPhotoEnabled = booleanAdapter.fromJson(reader)
        1 -> enabled = booleanAdapter.fromJson(reader)
        2 -> {
          lockCodes = lockCodesAdapter.fromJson(reader)
          // Clears bit 2 even if the JSON value is null: -1 and ~4 gives 0xfffffffb.
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> cardsProvider = cardsProviderAdapter.fromJson(reader)
        4 -> elevatorsPrecallEnabled = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask is 0xfffffffb only when lockCodes appeared, so the normal constructor gets every
    // value. Otherwise the synthetic constructor runs with bit 2 still set, and Kotlin applies the
    // default null.
    if (mask0 == 0xfffffffb.toInt()) {
      return AccessSettingsModule(
          acsPhotoEnabled = acsPhotoEnabled,
          enabled = enabled,
          lockCodes = lockCodes,
          cardsProvider = cardsProvider,
          elevatorsPrecallEnabled = elevatorsPrecallEnabled,
      )
    } else {
      // The synthetic constructor takes the five properties, then the int mask, then a
      // DefaultConstructorMarker.
      val localConstructor: Constructor<AccessSettingsModule> = this.constructorRef ?:
          AccessSettingsModule::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
              Boolean::class.javaObjectType, List::class.java, CardProvider::class.java,
              Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter, which is present only to make the signature
      // distinct.
      return localConstructor.newInstance(
          acsPhotoEnabled,
          enabled,
          lockCodes,
          cardsProvider,
          elevatorsPrecallEnabled,
          mask0,
          null
      )
    }
  }

  /**
   * A null value is rejected, so callers must wrap this adapter with nullSafe() to write null
   * modules. Each field is passed to its adapter even when it is null.
   */
  override fun toJson(writer: JsonWriter, value: AccessSettingsModule?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("acsPhotoEnabled")
    booleanAdapter.toJson(writer, value.acsPhotoEnabled)
    writer.name("enabled")
    booleanAdapter.toJson(writer, value.enabled)
    writer.name("lockCodes")
    lockCodesAdapter.toJson(writer, value.lockCodes)
    writer.name("cardsProvider")
    cardsProviderAdapter.toJson(writer, value.cardsProvider)
    writer.name("elevatorsPrecallEnabled")
    booleanAdapter.toJson(writer, value.elevatorsPrecallEnabled)
    writer.endObject()
  }

  /**
   * The capacity 42 is the exact length: 21 for "GeneratedJsonAdapter(", 20 for the class name, 1
   * for ")".
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("AccessSettingsModule").append(')')
    }
}
