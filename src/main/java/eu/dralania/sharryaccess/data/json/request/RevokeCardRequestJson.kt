/*
 * Request body naming the card to revoke by its card_number.
 */
package eu.dralania.sharryaccess.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class RevokeCardRequestJson(val card_number: String)
