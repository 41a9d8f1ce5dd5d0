/*
 * Retrofit interface for terms and privacy agreements, challenge-code token exchange and user
 * verification. Each method returns an unexecuted Call, so the caller decides whether to run it
 * synchronously or enqueue it. Each agreement has a GET to fetch it, a POST to accept it and a
 * DELETE to reject it, all on one path.
 */
package com.mitanix.feature_auth.data.api

import com.mitanix.feature_auth.data.json.request.ChallengeCodeRequestJson
import com.mitanix.feature_auth.data.json.request.CreateUserVerificationRequestJson
import com.mitanix.feature_auth.data.json.request.ResponseChallengeCodeRequestJson
import com.mitanix.feature_auth.data.json.response.CreateUserVerificationResponseJson
import com.mitanix.feature_auth.data.json.response.RequestChallengeCodeResponseJson
import com.mitanix.feature_auth.data.json.response.ResponseChallengeCodeResponseJson
import com.mitanix.feature_auth.data.json.response.ShowAgreementResponseJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Definition of authentication and agreement requests.
 */
internal interface AuthApi {

    @GET(value = "agreements/terms")
    fun showTermsAndConditions(): Call<ShowAgreementResponseJson>

    @POST(value = "agreements/terms")
    fun acceptTermsAndConditions(): Call<Void>

    @DELETE(value = "agreements/terms")
    fun rejectTermsAndConditions(): Call<Void>

    /**
     * This is the only agreement fetch that takes query parameters, and floorId is sent under the
     * location_id key.
     */
    @GET(value = "agreements/privacy")
    fun showPrivacyPolicy(@Query("company_id") companyId: Long, @Query("location_id") floorId: Long): Call<ShowAgreementResponseJson>

    @POST(value = "agreements/privacy")
    fun acceptPrivacyPolicy(): Call<Void>

    @DELETE(value = "agreements/privacy")
    fun rejectPrivacyPolicy(): Call<Void>

    /**
     * Three methods post to the same token path. Request and resend send the same body type and
     * differ only in how the reply is read: resend takes it as Any?.
     */
    @POST(value = "token")
    fun requestChallengeCode(@Body challengeCodeRequest: ChallengeCodeRequestJson): Call<RequestChallengeCodeResponseJson>

    @POST(value = "token")
    fun resendChallengeCode(@Body challengeCodeRequest: ChallengeCodeRequestJson): Call<Any?>

    @POST(value = "token")
    fun responseChallengeCode(@Body responseChallengeCodeRequestJson: ResponseChallengeCodeRequestJson): Call<ResponseChallengeCodeResponseJson>

    @POST(value = "users/{userId}/verification")
    fun createUserVerification(@Path("userId") userId: Long, @Body verificationRequest: CreateUserVerificationRequestJson): Call<CreateUserVerificationResponseJson>
}
