/*
 * Declares the report feature's two Retrofit endpoints; each method returns an unsent Call, which
 * the caller must execute or enqueue to reach the server.
 */
package com.mitanix.feature_report.data

import com.mitanix.feature_report.data.json.request.CreateReportRequestJson
import com.mitanix.feature_report.data.json.response.CreateReportResponseJson
import com.mitanix.feature_report.data.json.response.GetLocationsResponseJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ReportApi {

    @GET("locations")
    fun getLocations(): Call<GetLocationsResponseJson>

    /**
     * The converter in use serializes the body into the request payload.
     */
    @POST("reports")
    fun createReport(@Body body: CreateReportRequestJson): Call<CreateReportResponseJson>
}
