/*
 * Wraps the single agreement object of a response, with a Moshi adapter generated for it.
 */
package com.mitanix.feature_auth.data.json.response

import androidx.annotation.Keep
import com.mitanix.feature_auth.data.json.entity.AgreementJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ShowAgreementResponseJson(
  val agreement: AgreementJson
)
