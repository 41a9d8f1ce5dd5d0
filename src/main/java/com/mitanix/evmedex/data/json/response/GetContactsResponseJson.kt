/*
 * Parsed response body whose contacts list is null when the JSON omits the key or holds null.
 */
package com.mitanix.evmedex.data.json.response

import androidx.annotation.Keep
import com.mitanix.evmedex.data.json.entity.ContactJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetContactsResponseJson(
    val contacts: List<ContactJson>?
)
