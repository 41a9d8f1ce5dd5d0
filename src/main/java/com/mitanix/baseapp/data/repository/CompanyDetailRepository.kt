/*
 * Loads details of the signed-in user's company through CompanyApi and keeps them in memory
 * through the base repository. The company id comes from SignedInUserRepository's current value,
 * so that user must be loaded first.
 */
package com.mitanix.baseapp.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.api.CompanyApi
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.data.json.entity.CompanyDetailJson
import com.mitanix.baseapp.domain.entity.CompanyDetail
import mapper.CompanyDetailMapper
import org.koin.core.component.inject

class CompanyDetailRepository: BaseFetchMemoryRepository<CompanyDetail, CompanyDetailJson>(CompanyDetailMapper) {

    private val companyApi: CompanyApi by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()

    /**
     * Returns null when no user is loaded or the user has no company. The result is set only if
     * onSuccess has run by the time callApi returns; otherwise null is returned.
     */
    override fun fetchEntity(): CompanyDetail? {
        val user = signedInUserRepository.entityLiveData.value ?: return null
        val companyId = user.company?.id ?: return null
        var result: CompanyDetail? = null
        companyApi.getCompanyDetail(companyId).callApi(
            onSuccess = {
                result = mapToEntity(it.company)
            }
        )
        return result
    }
}
