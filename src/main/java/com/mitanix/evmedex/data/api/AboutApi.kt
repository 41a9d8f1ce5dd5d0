/*
 * Declares the Retrofit GET endpoints for the about, contacts, documents, gallery, guides and
 * places resources. Each method returns an unexecuted Call that the caller must enqueue or
 * execute.
 */
package com.mitanix.evmedex.data.api

import com.mitanix.evmedex.data.json.response.GetAboutResponseJson
import com.mitanix.evmedex.data.json.response.GetContactsResponseJson
import com.mitanix.evmedex.data.json.response.GetDocumentsResponseJson
import com.mitanix.evmedex.data.json.response.GetGalleryResponseJson
import com.mitanix.evmedex.data.json.response.GetGuideDetailResponseJson
import com.mitanix.evmedex.data.json.response.GetGuidesResponseJson
import com.mitanix.evmedex.data.json.response.GetPlacesResponseJson
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface AboutApi {

    @GET("about")
    fun getAbout(): Call<GetAboutResponseJson>

    @GET("about_contacts")
    fun getContacts(): Call<GetContactsResponseJson>

    @GET("about_documents")
    fun getDocuments(): Call<GetDocumentsResponseJson>

    /**
     * Callers that pass nothing request the gallery with type=lifeInBuilding.
     */
    @GET("about-gallery")
    fun getGallery(
        @Query("type") type: String = "lifeInBuilding"
    ): Call<GetGalleryResponseJson>

    @GET("guides/{guideId}")
    fun getGuideDetail(
        @Path("guideId") guideId: Long
    ): Call<GetGuideDetailResponseJson>

    /**
     * By default paging starts at offset 0 with 20 items. Retrofit leaves out query parameters
     * whose value is null, so onboarding is only sent when given, and passing null for offset or
     * limit omits them.
     */
    @GET("guides")
    fun getGuides(
        @Query("offset") offset: Int? = 0,
        @Query("limit") limit: Int? = 20,
        @Query("onboarding") onboarding: Boolean? = null
    ): Call<GetGuidesResponseJson>

    @GET("places")
    fun getPlaces(
        @Query("no-limit") noLimit: Boolean = true
    ): Call<GetPlacesResponseJson>
}
