/*
 * Response body of the company detail call, holding one required CompanyJson under the key
 * company.
 */
package com.mitanix.component_neighbours.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.CompanyJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetNeighboursCompanyResponseJson(val company: CompanyJson)
