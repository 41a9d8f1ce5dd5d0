/*
 * Provides one neighbour company chosen by companyId. The item property takes the company from the
 * neighbours list repository's already-loaded data. fetchEntity instead requests the company's
 * detail from NeighboursApi and maps it with mapToEntity.
 */
package com.mitanix.feature_neighbours.data

import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.data.json.entity.CompanyJson
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.component_neighbours.data.api.NeighboursApi
import com.mitanix.component_neighbours.data.repository.NeighboursCompaniesListRepository
import mapper.CompanyMapper as RequestBuilder
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class NeighboursCompanyRepository(
    private val companyId: Long,
    private val userId: Long
) : BaseFetchMemoryRepository<Company, CompanyJson>(RequestBuilder) {
    private val api: NeighboursApi by inject()
    /**
     * Koin builds the list repository from userId converted to Int and false. Reading
     * listedCompany during construction resolves this injection right away.
     */
    private val companiesListRepository: NeighboursCompaniesListRepository by inject {
        parametersOf(
            userId.toInt(),
            false
        )
    }

    // Company already present in the loaded neighbours list, if any
    private val listedCompany: Company? =
        companiesListRepository.listData.value?.find { it.id == companyId }

    /**
     * The result starts as null and changes only if the callApi block runs before the return, so a
     * call whose block does not run yields null.
     */
    override fun fetchEntity(): Company? {
        var entity: Company? = null
        api.getNeighboursCompanyDetail(companyId)
            .callApi {
                entity = mapToEntity(it.company)
            }
        return entity
    }

    /**
     * Returns the list entry captured at construction. It is null if the list was not loaded then
     * or lacks companyId, and fetchEntity results never change it.
     */
    override val item: Company?
        get() = listedCompany
}
