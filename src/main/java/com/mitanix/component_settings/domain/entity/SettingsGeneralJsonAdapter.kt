/*
 * Converts SettingsGeneral to and from a JSON object whose eleven keys match its properties. Ten
 * string fields share one string adapter, and gdprAnonymization uses a boxed Boolean adapter; both
 * come from the Moshi instance given at construction. Reading fills local nullable variables
 * chosen by option index, then builds the object after the closing brace is consumed. Writing
 * emits every key in a fixed order.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SettingsGeneralJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SettingsGeneral>() {
  /**
   * The order of these names fixes the indices used in the when branches of fromJson; inserting a
   * name shifts every later branch, so both must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("appFamily", "appTagline", "appleStoreLink",
      "complexAddress", "complexAddressLine1", "complexAddressLine2", "complexContactPhone",
      "dataStudioReport", "developerName", "gdprAnonymization", "googlePlayLink")

  /**
   * Built once and reused for all ten string fields, although it is requested under the appFamily
   * name.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "appFamily")

  /**
   * javaObjectType asks for the boxed Boolean adapter, so a JSON null reads as null instead of
   * failing as a primitive would.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "gdprAnonymization")

  public override fun fromJson(reader: JsonReader): SettingsGeneral {
    var appFamily: String? = null
    var appTagline: String? = null
    var appleStoreLink: String? = null
    var complexAddress: String? = null
    var complexAddressLine1: String? = null
    var complexAddressLine2: String? = null
    var complexContactPhone: String? = null
    var dataStudioReport: String? = null
    var developerName: String? = null
    // Each variable stays null unless its key appears, so an absent key and an explicit null give
    // the same result.
    var gdprAnonymization: Boolean? = null
    var googlePlayLink: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is read each time, and the last value wins; two appTagline entries keep the
      // second.
      when (reader.selectName(options)) {
        0 -> appFamily = stringAdapter.fromJson(reader)
        1 -> appTagline = stringAdapter.fromJson(reader)
        2 -> appleStoreLink = stringAdapter.fromJson(reader)
        3 -> complexAddress = stringAdapter.fromJson(reader)
        4 -> complexAddressLine1 = stringAdapter.fromJson(reader)
        5 -> complexAddressLine2 = stringAdapter.fromJson(reader)
        6 -> complexContactPhone = stringAdapter.fromJson(reader)
        7 -> dataStudioReport = stringAdapter.fromJson(reader)
        8 -> developerName = stringAdapter.fromJson(reader)
        9 -> gdprAnonymization = booleanAdapter.fromJson(reader)
        10 -> googlePlayLink = stringAdapter.fromJson(reader)
        -1 -> {
          // An unknown key is skipped together with its whole value, nested objects included.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SettingsGeneral(
        appFamily = appFamily,
        appTagline = appTagline,
        appleStoreLink = appleStoreLink,
        complexAddress = complexAddress,
        complexAddressLine1 = complexAddressLine1,
        complexAddressLine2 = complexAddressLine2,
        complexContactPhone = complexContactPhone,
        dataStudioReport = dataStudioReport,
        developerName = developerName,
        gdprAnonymization = gdprAnonymization,
        googlePlayLink = googlePlayLink
    )
  }

  public override fun toJson(writer: JsonWriter, value: SettingsGeneral?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, including those whose value is null.
    writer.beginObject()
    writer.name("appFamily")
    stringAdapter.toJson(writer, value.appFamily)
    writer.name("appTagline")
    stringAdapter.toJson(writer, value.appTagline)
    writer.name("appleStoreLink")
    stringAdapter.toJson(writer, value.appleStoreLink)
    writer.name("complexAddress")
    stringAdapter.toJson(writer, value.complexAddress)
    writer.name("complexAddressLine1")
    stringAdapter.toJson(writer, value.complexAddressLine1)
    writer.name("complexAddressLine2")
    stringAdapter.toJson(writer, value.complexAddressLine2)
    writer.name("complexContactPhone")
    stringAdapter.toJson(writer, value.complexContactPhone)
    writer.name("dataStudioReport")
    stringAdapter.toJson(writer, value.dataStudioReport)
    writer.name("developerName")
    stringAdapter.toJson(writer, value.developerName)
    writer.name("gdprAnonymization")
    booleanAdapter.toJson(writer, value.gdprAnonymization)
    writer.name("googlePlayLink")
    stringAdapter.toJson(writer, value.googlePlayLink)
    writer.endObject()
  }

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("SettingsGeneral").append(')') }
}
