/*
 * Reads and writes GetCompanySettingsAllAsVipsResponseJson as a JSON object with the single key
 * "company-setting". The nested value is handed to Moshi's adapter for
 * CompanySettingsAllAsVipsJson. Unknown keys are skipped, and because the field is nullable, a
 * missing key and an explicit null both yield null.
 */
package com.mitanix.component_invite.data.json.response

import com.mitanix.component_invite.data.json.entity.CompanySettingsAllAsVipsJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GetCompanySettingsAllAsVipsResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetCompanySettingsAllAsVipsResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("company-setting")

  private val companySettingsAllAsVipsJsonAdapter: JsonAdapter<CompanySettingsAllAsVipsJson?> =
      moshi.adapter(CompanySettingsAllAsVipsJson::class.java, emptySet(), "company_setting")

  /**
   * 61 is the exact result length: 21 for the prefix, 39 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("GetCompanySettingsAllAsVipsResponseJson").append(')')
    }

  override fun fromJson(reader: JsonReader): GetCompanySettingsAllAsVipsResponseJson {
    var companySetting: CompanySettingsAllAsVipsJson? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // No null check here: an explicit null is accepted, and a repeated key overwrites the
        // earlier value.
        0 -> companySetting = companySettingsAllAsVipsJsonAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetCompanySettingsAllAsVipsResponseJson(
      company_setting = companySetting
    )
  }

  override fun toJson(writer: JsonWriter, value: GetCompanySettingsAllAsVipsResponseJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("company-setting")
    companySettingsAllAsVipsJsonAdapter.toJson(writer, value.company_setting)
    writer.endObject()
  }
}
