/*
 * Card record as received: is_card_active is required, while the number, state, user id and
 * creation time may be null.
 */
package eu.dralania.sharryaccess.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class AccessCardJson(
    val virtual_card_number: String?,
    val is_card_active: Boolean,
    val card_state: String?,
    val user_id: Long?,
    val created_at: String?,
)
