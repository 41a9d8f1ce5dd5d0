/*
 * Retrofit interface that posts a SendLogsRequestJson body to the relative "logs" path and does
 * not read any response body.
 */
package eu.dralania.sharrylogger.api

import eu.dralania.sharrylogger.json.request.SendLogsRequestJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface LogApi {
    @POST("logs")
    fun sendLogs(@Body body: SendLogsRequestJson): Call<Void?>
}
