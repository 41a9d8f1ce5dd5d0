/*
 * Wraps the single nested "data" object of a binary key response.
 */
package eu.dralania.sharryaccess.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetSaltoBinaryKeyResponseJson(
    val data: BinaryKeyJson,
)
