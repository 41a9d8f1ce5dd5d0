/*
 * Holds one notification setting; every field is nullable and mutable, so absent keys stay null.
 */
package com.mitanix.feature_profile.data.json.entity

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class NotificationPermissionJson(
        var uuid: String?,
        var enabled: Boolean?,
        var name: String?,
)
