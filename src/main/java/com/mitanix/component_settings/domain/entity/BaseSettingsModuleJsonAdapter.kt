/*
 * Reads and writes BaseSettingsModule as a JSON object with the single key enabled. A bit mask
 * distinguishes an absent key, where the Kotlin default false applies, from a key that is present,
 * even with a null value. Absent keys go through the reflective default-argument constructor,
 * which is cached after first use.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class BaseSettingsModuleJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BaseSettingsModule>() {
  private val options: JsonReader.Options = JsonReader.Options.of("enabled")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "enabled")

  @Volatile
  private var constructorRef: Constructor<BaseSettingsModule>? = null

  override fun fromJson(reader: JsonReader): BaseSettingsModule {
    // Bit 0 stands for enabled. It stays set unless the key is read.
    var mask0 = -1
    var enabled: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          enabled = booleanAdapter.fromJson(reader)
          // -1 and ~1 gives 0xfffffffe, the value checked after the loop.
          mask0 = mask0 and (1 shl 0).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When the key was present, the value goes straight to the constructor, so `"enabled": null`
    // yields null. When it was absent, the synthetic constructor sees bit 0 set and substitutes
    // false.
    if (mask0 == 0xfffffffe.toInt()) {
      return BaseSettingsModule(
          enabled = enabled,
      )
    } else {
      // Signature is (Boolean, int mask, DefaultConstructorMarker). The lookup happens only on the
      // first absent-key parse and is then cached.
      val localConstructor: Constructor<BaseSettingsModule> = this.constructorRef ?:
          BaseSettingsModule::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          enabled,
          mask0,
          null
      )
    }
  }

  /**
   * Rejects a null module. The enabled name is always written, and its value goes to
   * booleanAdapter even when it is null.
   */
  override fun toJson(writer: JsonWriter, value: BaseSettingsModule?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    booleanAdapter.toJson(writer, value.enabled)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("BaseSettingsModule").append(')')
    }
}
