/*
 * Verification states, each mapped by Moshi to a lowercase JSON string instead of the constant's
 * name.
 */
package com.mitanix.feature_auth.data.json.entity

import com.squareup.moshi.Json

enum class VerificationStatusJson {
    @Json(name = "unknown")
    UNKNOWN,

    @Json(name = "waiting")
    WAITING,

    @Json(name = "accepted")
    ACCEPTED,

    @Json(name = "denied")
    DENIED
}
