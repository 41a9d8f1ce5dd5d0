/*
 * Fetches from the profile API whether pre-call elevators are enabled, and keeps the last fetched
 * value in memory. The value starts as false.
 */
package com.mitanix.feature_profile.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.feature_profile.data.ProfileApi
import com.mitanix.feature_profile.domain.entity.EnablePreCallElevators
import app.mapper.Mapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ElevatorPreCallRepository :
    BaseFetchMemoryRepository<Boolean, EnablePreCallElevators>(PreCallElevatorsMapper),
    KoinComponent {
    private var enabled: Boolean = false

    private val profileApi: ProfileApi by inject()

    /**
     * Returns the mapped flag only if the callApi block has run by the time callApi returns, and
     * null otherwise. A non-null result also overwrites enabled, so item keeps the last good value
     * after a fetch that yields nothing.
     */
    override fun fetchEntity(): Boolean? {
        var result: Boolean? = null
        profileApi.isPreCallElevators().callApi { json ->
            result = mapToEntity(json.data)
            enabled = result ?: enabled
        }
        return result
    }

    /**
     * Reads the cached flag without calling the API. It stays false until a fetch's callback runs.
     */
    override val item: Boolean? get() = enabled

    object PreCallElevatorsMapper : Mapper<Boolean, EnablePreCallElevators> {
        override fun map(json: EnablePreCallElevators): Boolean {
            return json.precall_elevators
        }
    }
}
