/*
 * Converts the notification-permission response to and from JSON. The "notifications" array goes
 * through a list adapter built for NotificationPermissionJson elements. Unlike a required field,
 * the list is optional: a missing key or a JSON null both leave it null without any error. Unknown
 * keys are skipped. On writing, the "notifications" name is always emitted, followed by whatever
 * the list adapter writes for the current value, null included.
 */
package com.mitanix.feature_profile.data.json.response

import com.mitanix.feature_profile.data.json.entity.NotificationPermissionJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Converts [GetNotificationPermissionResponseJson] to and from JSON.
 */
class GetNotificationPermissionResponseJsonJsonAdapter(moshi: Moshi) :
  JsonAdapter<GetNotificationPermissionResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("notifications")
  /**
   * A parameterized List<NotificationPermissionJson> type is built so Moshi picks an adapter that
   * decodes each array element as NotificationPermissionJson.
   */
  private val notificationsAdapter: JsonAdapter<List<NotificationPermissionJson>> =
      moshi.adapter<List<NotificationPermissionJson>>(Types.newParameterizedType(List::class.java,
      NotificationPermissionJson::class.java), emptySet(), "notifications")

  override fun fromJson(reader: JsonReader): GetNotificationPermissionResponseJson {
    var notifications_: List<NotificationPermissionJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // No null check is made here, matching the nullable property. For example,
        // "notifications": null produces a null list.
        0 -> notifications_ = notificationsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No missing-property check is made, so {} parses to a response with notifications equal to
    // null.
    return GetNotificationPermissionResponseJson(
        notifications = notifications_
    )
  }

  override fun toJson(writer: JsonWriter, value: GetNotificationPermissionResponseJson?) {
    // Only the response object itself must be non-null; its notifications list may still be null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("notifications")
    notificationsAdapter.toJson(writer, value.notifications)
    writer.endObject()
  }

  /**
   * Capacity 59 is the length of "GeneratedJsonAdapter(GetNotificationPermissionResponseJson)": 21
   * + 37 + 1.
   */
  override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("GetNotificationPermissionResponseJson").append(')')
  }
}
