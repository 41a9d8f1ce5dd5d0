/*
 * Reads and writes SettingsGeneralJson as a flat JSON object with eleven keys, using Moshi's
 * streaming API. Ten string fields share one adapter and the boolean field uses another. fromJson
 * gathers values into locals and builds the data class once the object closes. toJson emits every
 * key in the options order.
 */
package com.mitanix.component_settings.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SettingsGeneralJsonJsonAdapter(moshi: Moshi) : JsonAdapter<SettingsGeneralJson>() {
  /**
   * Each key's position here is the index that fromJson switches on, so adding or moving a key
   * means changing this list and the when branches together.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("app_family", "app_tagline", "apple_store_link", "complex_address",
          "complex_address_line_1", "complex_address_line_2", "complex_contact_phone",
          "data_studio_report", "developer_name", "gdpr_anonymization", "google_play_link")

  /**
   * One adapter serves all ten string fields; the field name passed is only the first of them.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "app_family")

  /**
   * javaObjectType requests java.lang.Boolean rather than the primitive type, to match the
   * nullable Boolean field.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
      "gdpr_anonymization")

  override fun fromJson(reader: JsonReader): SettingsGeneralJson {
    // Every local starts as null, so a key absent from the input leaves that field null instead of
    // failing.
    var app_family: String? = null
    var app_tagline: String? = null
    var apple_store_link: String? = null
    var complex_address: String? = null
    var complex_address_line_1: String? = null
    var complex_address_line_2: String? = null
    var complex_contact_phone: String? = null
    var data_studio_report: String? = null
    var developer_name: String? = null
    var gdpr_anonymization: Boolean? = null
    var google_play_link: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For example, the key data_studio_report selects index 7, and any name not in options gives
      // -1. A repeated key is assigned again, so its last value wins.
      when (reader.selectName(options)) {
        0 -> app_family = stringAdapter.fromJson(reader)
        1 -> app_tagline = stringAdapter.fromJson(reader)
        2 -> apple_store_link = stringAdapter.fromJson(reader)
        3 -> complex_address = stringAdapter.fromJson(reader)
        4 -> complex_address_line_1 = stringAdapter.fromJson(reader)
        5 -> complex_address_line_2 = stringAdapter.fromJson(reader)
        6 -> complex_contact_phone = stringAdapter.fromJson(reader)
        7 -> data_studio_report = stringAdapter.fromJson(reader)
        8 -> developer_name = stringAdapter.fromJson(reader)
        9 -> gdpr_anonymization = booleanAdapter.fromJson(reader)
        10 -> google_play_link = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also passes over nested objects or arrays under an unknown key, which keeps
          // the reader aligned on the next name.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, so a caller reading an enclosing structure continues after this
    // object.
    reader.endObject()
    return SettingsGeneralJson(
        app_family = app_family,
        app_tagline = app_tagline,
        apple_store_link = apple_store_link,
        complex_address = complex_address,
        complex_address_line_1 = complex_address_line_1,
        complex_address_line_2 = complex_address_line_2,
        complex_contact_phone = complex_contact_phone,
        data_studio_report = data_studio_report,
        developer_name = developer_name,
        gdpr_anonymization = gdpr_anonymization,
        google_play_link = google_play_link
    )
  }

  override fun toJson(writer: JsonWriter, value_: SettingsGeneralJson?) {
    // A null top-level value is rejected here; callers who want null output must use the nullSafe
    // wrapper named in the message.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("app_family")
    stringAdapter.toJson(writer, value_.app_family)
    writer.name("app_tagline")
    stringAdapter.toJson(writer, value_.app_tagline)
    writer.name("apple_store_link")
    stringAdapter.toJson(writer, value_.apple_store_link)
    writer.name("complex_address")
    stringAdapter.toJson(writer, value_.complex_address)
    writer.name("complex_address_line_1")
    stringAdapter.toJson(writer, value_.complex_address_line_1)
    writer.name("complex_address_line_2")
    stringAdapter.toJson(writer, value_.complex_address_line_2)
    writer.name("complex_contact_phone")
    stringAdapter.toJson(writer, value_.complex_contact_phone)
    writer.name("data_studio_report")
    stringAdapter.toJson(writer, value_.data_studio_report)
    writer.name("developer_name")
    stringAdapter.toJson(writer, value_.developer_name)
    writer.name("gdpr_anonymization")
    booleanAdapter.toJson(writer, value_.gdpr_anonymization)
    writer.name("google_play_link")
    stringAdapter.toJson(writer, value_.google_play_link)
    writer.endObject()
  }

  /**
   * The capacity of 41 equals the result's length: 21 for the prefix, 19 for the class name and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("SettingsGeneralJson").append(')')
    }
}
