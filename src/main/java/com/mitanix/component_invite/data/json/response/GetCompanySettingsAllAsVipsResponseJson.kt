/*
 * Response body whose hyphenated JSON key "company-setting" is mapped by @Json to company_setting;
 * an absent or null value leaves it null.
 */
package com.mitanix.component_invite.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_invite.data.json.entity.CompanySettingsAllAsVipsJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetCompanySettingsAllAsVipsResponseJson(
  @Json(name = "company-setting")
  val company_setting: CompanySettingsAllAsVipsJson?
)
