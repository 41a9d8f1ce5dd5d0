/*
 * Response body of the company list call: one paging block plus the companies on that page, and
 * both must be present.
 */
package com.mitanix.component_neighbours.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.CompanyJson
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetNeighboursCompaniesListResponseJson(val paging: PagingJson, val companies: List<CompanyJson>)
