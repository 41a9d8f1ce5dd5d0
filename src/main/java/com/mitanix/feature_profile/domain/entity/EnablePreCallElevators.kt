/*
 * Holds the precall_elevators flag, which Moshi reads and writes through a JSON adapter.
 */
package com.mitanix.feature_profile.domain.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class EnablePreCallElevators(
    val precall_elevators: Boolean
)
