/*
 * Holds a postal address as six optional strings, any of which may be absent or null.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class AddressJson(
    val street: String?,
    val descnumber:String?,
    val orientnumber:String?,
    val city: String?,
    val zip: String?,
    val country: String?
)
