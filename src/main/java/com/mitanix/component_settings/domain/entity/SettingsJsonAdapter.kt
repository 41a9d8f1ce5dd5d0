/*
 * Converts Settings to and from JSON through the three section adapters and records in a bit mask
 * which keys were seen. When all three keys are present, the normal constructor runs. Otherwise
 * the Kotlin defaults constructor is found by reflection, cached, and called with the mask, so it
 * supplies null for each missing section. The derived flags are never written; only general, app
 * and modules are.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

public class SettingsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Settings>() {
  private val options: JsonReader.Options = JsonReader.Options.of("general", "app", "modules")

  private val nullableSettingsGeneralAdapter: JsonAdapter<SettingsGeneral?> =
      moshi.adapter(SettingsGeneral::class.java, emptySet(), "general")

  private val nullableSettingsAppAdapter: JsonAdapter<SettingsApp?> =
      moshi.adapter(SettingsApp::class.java, emptySet(), "app")

  private val nullableSettingsModulesAdapter: JsonAdapter<SettingsModules?> =
      moshi.adapter(SettingsModules::class.java, emptySet(), "modules")

  /**
   * Volatile so that a constructor cached on one thread is seen by others; a race only repeats the
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Settings>? = null

  public override fun fromJson(reader: JsonReader): Settings {
    var general: SettingsGeneral? = null
    var app: SettingsApp? = null
    var modules: SettingsModules? = null
    // Starts with all bits set; clearing bit 0, 1 or 2 records that general, app or modules was
    // read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          general = nullableSettingsGeneralAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000_0001.inv()
        }
        1 -> {
          app = nullableSettingsAppAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000_0002.inv()
        }
        2 -> {
          modules = nullableSettingsModulesAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000_0004.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing all three bits leaves 0xFFFF_FFF8. If only general and app were seen, the mask is
    // 0xFFFF_FFFB, so the reflective path runs with bit 2 still set.
    if (mask0 == 0xFFFF_FFF8.toInt()) {
      return Settings(
        general = general,
        app = app,
        modules = modules
      )
    }
    val constructor = constructorRef ?:
    Settings::class.java.getDeclaredConstructor(SettingsGeneral::class.java,
        SettingsApp::class.java, SettingsModules::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      constructorRef = it
    }
    // The trailing null fills the default-constructor marker parameter.
    return constructor.newInstance(
        general,
        app,
        modules,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: Settings?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("general")
    nullableSettingsGeneralAdapter.toJson(writer, value.general)
    writer.name("app")
    nullableSettingsAppAdapter.toJson(writer, value.app)
    writer.name("modules")
    nullableSettingsModulesAdapter.toJson(writer, value.modules)
    writer.endObject()
  }

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Settings").append(')') }
}
