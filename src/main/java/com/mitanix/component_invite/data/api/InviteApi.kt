/*
 * Declares the Retrofit endpoints for invitations, receptions and a company's VIP setting. Each
 * method only builds a Call, and nothing is sent until the caller executes or enqueues it. Paths
 * are relative, so Retrofit resolves them against the base URL of the instance that creates this
 * interface.
 */
package com.mitanix.component_invite.data.api

import com.mitanix.component_invite.data.json.request.CreateInviteRequestJson
import com.mitanix.component_invite.data.json.request.EditInviteRequestJson
import com.mitanix.component_invite.data.json.response.GetCompanySettingsAllAsVipsResponseJson
import com.mitanix.component_invite.data.json.response.GetInvitationsResponseJson
import com.mitanix.component_invite.data.json.response.GetReceptionResponseJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Guest invitations: receptions, the company's VIP setting, and the user's own invitations.
 * Calls whose answer is not read return Void, so success is known from the HTTP status only.
 */
interface InviteApi {

    @GET("receptions")
    fun getReceptions(): Call<GetReceptionResponseJson>

    /**
     * Retrofit URL-encodes companyUuid before putting it into the path segment.
     */
    @GET("companies/{companyUuid}/settings/all-as-vips")
    fun getCompanySettingsAllAsVips(
        @Path("companyUuid") companyUuid: String
    ): Call<GetCompanySettingsAllAsVipsResponseJson>

    /**
     * Retrofit drops a query parameter whose value is null. With limit = null and offset = 20,
     * only "?offset=20" is sent.
     */
    @GET("users/me/invitations")
    fun getMyInvitationList(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int?
    ): Call<GetInvitationsResponseJson>

    /**
     * The Retrofit instance's converter serializes the request object into the POST body.
     */
    @POST("invitations")
    fun createInvite(@Body request: CreateInviteRequestJson): Call<Void>

    /**
     * id picks the invitation in the path, and the request object becomes the PUT body.
     */
    @PUT("invitations/{id}")
    fun editInvite(
        @Path("id") id: Long,
        @Body request: EditInviteRequestJson
    ): Call<Void>

    /**
     * Only the id in the path identifies what is deleted; there is no body.
     */
    @DELETE("invitations/{id}")
    fun deleteInvite(@Path("id") id: Long): Call<Void>

    /**
     * The POST carries no body; the id in the path is the whole request.
     */
    @POST("invitations/{id}/resend")
    fun resendInvite(@Path("id") id: Long): Call<Void>
}
