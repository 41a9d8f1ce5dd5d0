/*
 * Declares the Retrofit endpoints for parking: listing, adding, editing and deleting license
 * plates, and reading a company's parking spots. Each method returns an unexecuted Call, which the
 * caller must run with execute or enqueue. The plate UUID and the company id fill the braces
 * placeholders in the relative paths.
 */
package com.mitanix.component_parking.data.api

import com.mitanix.component_parking.data.json.request.LicensePlateRequestJson
import com.mitanix.component_parking.data.json.response.AddLicensePlatesResponseJson
import com.mitanix.component_parking.data.json.response.EditLicensePlatesResponseJson
import com.mitanix.component_parking.data.json.response.GetLicensePlatesResponseJson
import com.mitanix.component_parking.data.json.response.GetParkingSpotsResponseJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface ParkingApi {
    @GET("parking/license-plates")
    fun getMyLicensePlates(): Call<GetLicensePlatesResponseJson?>

    @POST("parking/license-plates")
    fun addLicensePlate(@Body licensePlate: LicensePlateRequestJson?): Call<AddLicensePlatesResponseJson?>

    @PATCH("parking/license-plates/{licensePlateUuid}")
    fun editLicensePlate(
        @Path(value = "licensePlateUuid") licensePlateUuid: String?,
        @Body licensePlate: LicensePlateRequestJson?
    ): Call<EditLicensePlatesResponseJson?>

    @DELETE("parking/license-plates/{licensePlateUuid}")
    fun deleteLicensePlate(@Path(value = "licensePlateUuid") licensePlateUuid: String?): Call<Void?>

    @GET("parking/companies/{companyId}/spots")
    fun getParkingSpots(@Path(value = "companyId") companyId: Any?): Call<GetParkingSpotsResponseJson?>
}
