/*
 * Response with a required success flag and an optional invitation_code string.
 */
package eu.dralania.sharryaccess.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetIssueVirtualCardResponseJson(
    val success: Boolean,
    val invitation_code: String?,
)
