/*
 * Carries one log entry for Moshi: five required strings plus a string-to-string extras map, with
 * property names used unchanged as JSON keys.
 */
package eu.dralania.sharrylogger.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class LogItemJson(val user_id: String,
                                val subcomponent: String,
                                val timestamp: String,
                                val level: String,
                                val message: String,
                                val extras: Map<String, String>)
