/*
 * Reads and writes SettingsDataResponseJson with Moshi, handing each of the three sections to its
 * own adapter. fromJson records in a bit mask which keys appeared. When any key is missing, it
 * builds the object through Kotlin's default-argument constructor so the declared defaults apply.
 * toJson always writes all three names in a fixed order.
 */
package com.mitanix.component_settings.data.json.response

import com.mitanix.component_settings.data.json.entity.SettingsAppJson
import com.mitanix.component_settings.data.json.entity.SettingsGeneralJson
import com.mitanix.component_settings.data.json.entity.SettingsModulesJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SettingsDataResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SettingsDataResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("general", "app", "modules")

  private val generalAdapter: JsonAdapter<SettingsGeneralJson?> =
      moshi.adapter(SettingsGeneralJson::class.java, emptySet(), "general")

  private val appAdapter: JsonAdapter<SettingsAppJson?> =
      moshi.adapter(SettingsAppJson::class.java, emptySet(), "app")

  private val modulesAdapter: JsonAdapter<SettingsModulesJson?> =
      moshi.adapter(SettingsModulesJson::class.java, emptySet(), "modules")

  @Volatile
  private var constructorRef: Constructor<SettingsDataResponseJson>? = null

  override fun fromJson(reader: JsonReader): SettingsDataResponseJson {
    var general: SettingsGeneralJson? = null
    var app: SettingsAppJson? = null
    var modules: SettingsModulesJson? = null
    // Starts with every bit set. Reading general, app or modules clears bit 0, 1 or 2, so a bit
    // still set marks a parameter that should take its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          general = generalAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          app = appAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          modules = modulesAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means all three low bits were cleared, so every key was present and the plain
    // constructor is enough. Example: with only app present, the mask is -1 and 2.inv() =
    // 0xfffffffd, so general and modules take their defaults.
    if (mask0 == 0xfffffff8.toInt()) {
      return SettingsDataResponseJson(
          general = general,
          app = app,
          modules = modules
      )
    } else {
      val localConstructor: Constructor<SettingsDataResponseJson> = this.constructorRef ?:
          SettingsDataResponseJson::class.java.getDeclaredConstructor(
              SettingsGeneralJson::class.java, SettingsAppJson::class.java,
              SettingsModulesJson::class.java, Int::class.javaPrimitiveType!!,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter that tells this constructor apart from the
      // primary one.
      return localConstructor.newInstance(
          general,
          app,
          modules,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SettingsDataResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("general")
    generalAdapter.toJson(writer, value_.general)
    writer.name("app")
    appAdapter.toJson(writer, value_.app)
    writer.name("modules")
    modulesAdapter.toJson(writer, value_.modules)
    writer.endObject()
  }

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("SettingsDataResponseJson").append(')') }
}
