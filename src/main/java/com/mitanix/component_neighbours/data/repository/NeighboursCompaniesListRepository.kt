/*
 * Loads neighbour companies in pages of five from NeighboursApi and maps each CompanyJson to
 * Company through the mapper given to the base repository. fetchEntities loads the first page,
 * using the randomly ordered endpoint when filterEnabled is set. fetchNextPage continues from
 * itemCount with the plain endpoint. Both pass paging.is_last to setFetching, and both return null
 * when handleSuccess does not run their block.
 */
package com.mitanix.component_neighbours.data.repository

import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.handleSuccess
import com.mitanix.baseapp.data.json.entity.CompanyJson
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.component_neighbours.data.api.NeighboursApi
import mapper.CompanyMapper
import org.koin.core.component.inject

class NeighboursCompaniesListRepository(private var limit: Int? = null, private var filterEnabled: Boolean = false) : BaseLazyFetchMemoryListRepository<Company, CompanyJson>(CompanyMapper) {
    private val neighboursApi: NeighboursApi by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
    override val pageSize: Int = 5

    override fun fetchEntities(): List<Company>? {
        var list: List<Company>? = null
        // A zero or negative limit becomes null, so null is passed in its place; for example, a
        // limit of 0 sends null.
        val validLimit = limit?.takeIf { it > 0 }

        (if (filterEnabled) neighboursApi.getNeighboursCompaniesListOrderByRandom(validLimit, limit = pageSize) else neighboursApi.getNeighboursCompaniesList(validLimit, limit = pageSize))
            .handleSuccess(signedInUserRepository.currentUserName) {
                setFetching(it.paging.is_last)
                list = it.companies.mapNotNull { mapToEntity(it) }
            }
        return list
    }

    override fun fetchNextPage(): List<Company>? {
        var list: List<Company>? = null
        val validLimit = limit?.takeIf { it > 0 }

        neighboursApi.getNeighboursCompaniesList(validLimit, itemCount, pageSize).handleSuccess {
            setFetching(it.paging.is_last)
            list = it.companies.mapNotNull { mapToEntity(it) }
        }
        return list
    }
}
