/*
 * Retrofit endpoint declarations for the neighbours feature, covering location and company
 * requests. Each method returns an unexecuted Call that the caller must execute or enqueue. Each
 * response body is parsed into the matching type from the response package.
 */
package com.mitanix.component_neighbours.data.api

import com.mitanix.component_neighbours.data.json.response.GetNeighboursCompaniesListResponseJson
import com.mitanix.component_neighbours.data.json.response.GetNeighboursCompanyResponseJson
import com.mitanix.component_neighbours.data.json.response.GetNeighboursListResponseJson

import retrofit2.Call

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface NeighboursApi {

    /**
     * noLimit defaults to true, so a call with no arguments sends no-limit=true.
     */
    @GET("companies/locations")
    fun getNeighbourLocationsList(
        @Query("no-limit") noLimit: Boolean = true
    ): Call<GetNeighboursListResponseJson>

    /**
     * A null locationId leaves location_id out of the URL, because Retrofit skips null query
     * values; offset defaults to 0 while limit must always be passed.
     */
    @GET("companies")
    fun getNeighboursCompaniesList(
        @Query("location_id") locationId: Int? = null,
        @Query("offset") offset: Int? = 0,
        @Query("limit") limit: Int
    ): Call<GetNeighboursCompaniesListResponseJson>

    /**
     * Same as [getNeighboursCompaniesList], with the "random" query flag added to the path.
     */
    @GET("companies?random")
    fun getNeighboursCompaniesListOrderByRandom(
        @Query("location_id") locationId: Int? = null,
        @Query("offset") offset: Int? = 0,
        @Query("limit") limit: Int
    ): Call<GetNeighboursCompaniesListResponseJson>

    /**
     * The id fills the {companyId} segment, so an id of 42 requests companies/42.
     */
    @GET("companies/{companyId}")
    fun getNeighboursCompanyDetail(@Path("companyId") id: Long): Call<GetNeighboursCompanyResponseJson>
}
