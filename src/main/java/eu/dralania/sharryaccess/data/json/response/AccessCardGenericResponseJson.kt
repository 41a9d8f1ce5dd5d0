/*
 * Response body that carries only a required success flag.
 */
package eu.dralania.sharryaccess.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class AccessCardGenericResponseJson(val success: Boolean)
