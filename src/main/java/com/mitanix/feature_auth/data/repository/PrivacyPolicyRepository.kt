/*
 * Fetches one privacy policy, chosen by the company and policy ids given at construction, through
 * AuthApi and maps it to an Agreement for the BaseFetchMemoryRepository base. errorState is set to
 * false when an agreement was mapped, and to true on an error, a failure or a body without an
 * agreement.
 */
package com.mitanix.feature_auth.data.repository

import androidx.lifecycle.MutableLiveData
import app.mapper.auth.AgreementMapper
import app.model.auth.Agreement
import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.feature_auth.data.api.AuthApi
import com.mitanix.feature_auth.data.json.entity.AgreementJson
import org.koin.core.component.inject

class PrivacyPolicyRepository(private val companyId: Long, private val policyId: Long) : BaseFetchMemoryRepository<Agreement, AgreementJson>(
  AgreementMapper
) {

    private val authApi: AuthApi by inject()

    val errorState = MutableLiveData<Boolean>()

    override fun fetchEntity(): Agreement? {
        var entity: Agreement? = null
        // entity holds whatever the success callback assigned by the time callApi returns, and
        // stays null in every other case.
        authApi.showPrivacyPolicy(companyId, policyId).callApi(
            success = { response ->
                val agreementJson: AgreementJson? = response.body()?.agreement
                if (agreementJson != null) {
                    entity = AgreementMapper.map(agreementJson)
                    errorState.postValue(false)
                } else {
                    errorState.postValue(true)
                }

            }, error = { errorState.postValue(true) }, failure = {
                errorState.postValue(true)
            })

        return entity
    }

}
