/*
 * Holds the reply to a challenge-code request: the user's status and the list of companies, both
 * required.
 */
package com.mitanix.feature_auth.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.CompanyDetailJson
import com.mitanix.baseapp.data.json.entity.UserStatusJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class RequestChallengeCodeResponseJson(
    val user_status: UserStatusJson,
    val companies: List<CompanyDetailJson>,
)
