/*
 * Declares the Retrofit endpoints for virtual access cards and Salto binary keys. Each method
 * returns an unexecuted Call, and the JSON body is converted by the client that createAccessApi
 * builds. Paths are relative to that base URL. Cards are picked by a card_number query parameter,
 * except revocation, which puts the user id in the path and its details in a JSON body.
 */
package eu.dralania.sharryaccess.data.api

import eu.dralania.sharryaccess.data.json.request.RevokeCardRequestJson
import eu.dralania.sharryaccess.data.json.response.AccessCardGenericResponseJson
import eu.dralania.sharryaccess.data.json.response.AccessCardJson
import eu.dralania.sharryaccess.data.json.response.GetIssueVirtualCardResponseJson
import eu.dralania.sharryaccess.data.json.response.GetSaltoBinaryKeyResponseJson
import eu.dralania.sharryaccess.data.json.response.GetVirtualCardNumberResponseJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AccessApi {

    @GET("card/virtual")
    fun getVirtualCardNumberOfUser(): Call<GetVirtualCardNumberResponseJson>

    @POST("card/virtual/issue")
    fun issueVirtualCard(): Call<GetIssueVirtualCardResponseJson>

    @POST("card/virtual/activate")
    fun activateVirtualCard(@Query("card_number") cardNumber: String): Call<AccessCardGenericResponseJson>

    /**
     * userId is nullable, and Retrofit leaves a null query parameter out of the URL, so the
     * request can go without user_id.
     */
    @DELETE("card/virtual")
    fun cancelVirtualCard(@Query("card_number") cardNumber: String, @Query("user_id") userId: Long?): Call<AccessCardGenericResponseJson>

    @GET("card/salto/binary-key")
    fun getSaltoBinaryKey(): Call<GetSaltoBinaryKeyResponseJson>

    /**
     * Same path as getSaltoBinaryKey, but POST asks the server to generate a key rather than read
     * one.
     */
    @POST("card/salto/binary-key")
    fun generateSaltoBinaryKey(): Call<GetSaltoBinaryKeyResponseJson>

    @GET("card/virtual/active")
    fun checkCardDetail(@Query("card_number") cardNumber: String): Call<AccessCardJson>

    @POST("card/virtual/revoke/{userId}")
    fun revokePermanentlyVirtualCardFromUser(@Path("userId") userId: Long, @Body revokeCardRequestJson: RevokeCardRequestJson): Call<AccessCardGenericResponseJson>

}
