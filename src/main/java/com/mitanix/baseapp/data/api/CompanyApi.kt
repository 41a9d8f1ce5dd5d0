/*
 * Retrofit interface that fetches one company's detail by id.
 */
package com.mitanix.baseapp.data.api

import com.mitanix.baseapp.data.json.response.GetCompanyDetailResponseJson
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

internal interface CompanyApi {

	/**
	 * companyId is substituted into the path.
	 */
	@GET("companies/{companyId}")
	fun getCompanyDetail(@Path("companyId") companyId: Long): Call<GetCompanyDetailResponseJson>
}
