/*
 * Holds the notification-permission response, whose list of permissions may be absent or null.
 */
package com.mitanix.feature_profile.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.mitanix.feature_profile.data.json.entity.NotificationPermissionJson

@Keep
@JsonClass(generateAdapter = true)
data class GetNotificationPermissionResponseJson(
    val notifications: List<NotificationPermissionJson>?
)
