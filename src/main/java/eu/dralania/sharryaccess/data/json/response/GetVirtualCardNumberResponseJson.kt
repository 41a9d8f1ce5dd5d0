/*
 * Carries a required success flag and an optional virtual card number, which may be null.
 */
package eu.dralania.sharryaccess.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetVirtualCardNumberResponseJson(
    val success: Boolean,
    val virtual_card_number: String?,
)
