/*
 * This is the body for the notification PATCH, carrying only the required enabled flag.
 */
package com.mitanix.feature_profile.data.json.request

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class EnableNotificationRequestJson(
        val enabled: Boolean
)
