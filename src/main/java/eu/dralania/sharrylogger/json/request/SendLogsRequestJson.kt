/*
 * Nests a list of log entries under data and then logs, giving the JSON shape
 * {"data":{"logs":[...]}}.
 */
package eu.dralania.sharrylogger.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import eu.dralania.sharrylogger.json.entity.LogItemJson

@Keep
@JsonClass(generateAdapter = true)
data class SendLogsRequestJson(val data: LogsRequestJson) {
  @Keep
  @JsonClass(generateAdapter = true)
  data class LogsRequestJson(
    val logs: List<LogItemJson>
  )
}
