package com.mitanix.component_neighbours.data.api

import com.mitanix.component_neighbours.data.json.response.GetNeighboursCompaniesListResponseJson
import com.mitanix.component_neighbours.data.json.response.GetNeighboursCompanyResponseJson
import com.mitanix.component_neighbours.data.json.response.GetNeighboursListResponseJson

import retrofit2.Call

import ro.f_2
import ro.s_2
import ro.t_2

interface NeighboursApi {

    /**
     * noLimit defaults to true, so a plain call asks for every location in one response.
     */
    @f_2("companies/locations")
    fun getNeighbourLocationsList(
        @t_2("no-limit") noLimit: Boolean = true
    ): Call<GetNeighboursListResponseJson>

    /**
     * limit has no default and must always be passed. offset defaults to 0, and locationId
     * defaults to null to leave out the location filter.
     */
    @f_2("companies")
    fun getNeighboursCompaniesList(
        @t_2("location_id") locationId: Int? = null,
        @t_2("offset") offset: Int? = 0,
        @t_2("limit") limit: Int
    ): Call<GetNeighboursCompaniesListResponseJson>

    /**
     * Same as [getNeighboursCompaniesList], with the "random" query flag added to the path.
     */
    @f_2("companies?random")
    fun getNeighboursCompaniesListOrderByRandom(
        @t_2("location_id") locationId: Int? = null,
        @t_2("offset") offset: Int? = 0,
        @t_2("limit") limit: Int
    ): Call<GetNeighboursCompaniesListResponseJson>

    /**
     * id fills the {companyId} path segment.
     */
    @f_2("companies/{companyId}")
    fun getNeighboursCompanyDetail(@s_2("companyId") id: Long): Call<GetNeighboursCompanyResponseJson>
}
