/*
 * Fetches the terms and conditions through AuthApi, with no ids, and maps them to an Agreement for
 * the BaseFetchMemoryRepository base. errorState is set to false on success and to true when the
 * call errors, fails or returns no agreement.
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

class TermsAndConditionsRepository : BaseFetchMemoryRepository<Agreement, AgreementJson>(
  AgreementMapper
) {

    private val authApi: AuthApi by inject()

    val errorState = MutableLiveData<Boolean>()

    override fun fetchEntity(): Agreement? {
        var entity: Agreement? = null
        // The return value is entity as the success callback left it when callApi returns; it is
        // null on an error, a failure or an empty body.
        authApi.showTermsAndConditions().callApi(
            success = { response ->
                val agreementJson: AgreementJson? = response.body()?.agreement
                if (agreementJson != null) {
                    entity = AgreementMapper.map(agreementJson)
                    errorState.postValue(false)
                } else {
                    errorState.postValue(true)
                }

            }, error = {
                errorState.postValue(true)
            }, failure = {
                errorState.postValue(true)
            })

        return entity
    }

}
