/*
 * Response of the locations request; both properties are non-null, so Moshi's generated adapter
 * rejects a response missing either key.
 */
package com.mitanix.feature_report.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.LocationJson
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetLocationsResponseJson constructor(
    val locations: List<LocationJson>,
    val paging: PagingJson
)
