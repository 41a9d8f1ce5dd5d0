/*
 * Lists the user statuses that come in JSON. Each constant is read from and written as the lower
 * snake case string in its @Json annotation, not as its own name.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.Json

enum class UserStatusJson {
    @Json(name = "unknown_user")
    UNKNOWN_USER,
    @Json(name = "not_verified")
    NOT_VERIFIED,
    @Json(name = "preregistered")
    PREREGISTERED,
    @Json(name = "verified")
    VERIFIED,
    @Json(name = "manual_verification_waiting")
    MANUAL_VERIFICATION_WAITING,
    @Json(name = "manual_verification_required")
    MANUAL_VERIFICATION_REQUIRED,
    @Json(name = "forbidden")
    FORBIDDEN,
}
