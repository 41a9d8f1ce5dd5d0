/*
 * Holds the body of a token refresh request, with property names matching the JSON keys;
 * grant_type defaults to "refresh_token" when not given.
 */
package com.mitanix.baseapp.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class RefreshTokenRequestJson(
    val client_id: String,
    val refresh_token: String,
    val grant_type: String = "refresh_token",
)
