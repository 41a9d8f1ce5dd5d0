/*
 * Holds an error body parsed from a failed API response. httpResponseCode is set afterwards by
 * apiError from the HTTP status, and toString leaves it out.
 */
package eu.dralania.sharryaccess.data.extension

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class ApiError(
    val code: Int?,
    val error: String?,
    val user_message: String?,

    var httpResponseCode: Int? = null
) {
    override fun toString(): String {
        return "code: ${code}\nerror: ${error}\nmessage: ${user_message}"
    }

    companion object {
        /**
         * Used when there is no error body or it parses to nothing, so httpResponseCode stays
         * null.
         */
        fun getDefault(): ApiError = ApiError(null, "unknown api error", null)
    }

}
