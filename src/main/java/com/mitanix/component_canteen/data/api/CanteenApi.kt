package com.mitanix.component_canteen.data.api

import com.mitanix.component_canteen.data.json.response.GetCanteenListResponseJson
import com.mitanix.component_canteen.data.json.response.GetCanteenLunchMenuResponseJson
import com.mitanix.component_canteen.data.json.response.GetCanteenResponseJson
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 食堂 API クラス
 *
 */
interface CanteenApi {
    /**
     * 1. Fetch Canteen List
     * GET /canteens?offset&limit
     */
    @GET("canteens")
    fun getCanteenList(
        @Query(value = "offset") offset : Int? = 0,
        @Query(value = "limit") limit: Int,
    ): Call<GetCanteenListResponseJson>

    /**
     * 1. Fetch Canteen List
     * ORDER BY RANDOM
     * GET /canteens/random?offset&now_opened
     */
    @GET("canteens/random")
    fun getCanteenListOrderByRandom(
        @Query(value = "offset") offset : Int? = 0,
        @Query(value = "now_opened") nowOpened: Boolean?,
    ): Call<GetCanteenListResponseJson>

    /**
     * 2. Canteen Detail
     * GET /canteens/{id}
     */
    @GET("canteens/{canteenId}")
    fun getCanteenDetail(
        @Path(value = "canteenId") id: Long,
    ): Call<GetCanteenResponseJson>

    /**
     * 3. Canteen Lunch Menu
     */
    @GET("canteens/{canteenId}/lunchmenu")
    fun getCanteenLunchMenu(
        @Path("canteenId") id: Long,
    ): Call<GetCanteenLunchMenuResponseJson>
}
