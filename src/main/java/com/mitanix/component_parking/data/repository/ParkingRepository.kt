/*
 * Loads the user's license plates as a single list. fetchEntities calls the API and maps each JSON
 * plate with LicensePlateMapper, dropping any that map to null. fetchNextPage supplies no further
 * pages.
 */
package com.mitanix.component_parking.data.repository

import app.model.parking.LicensePlate
import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.handleSuccess
import com.mitanix.component_parking.data.api.ParkingApi
import com.mitanix.component_parking.data.json.entity.LicensePlateJson
import parking.mapper.LicensePlateMapper
import org.koin.core.component.inject

class ParkingRepository : BaseLazyFetchMemoryListRepository<LicensePlate, LicensePlateJson>(LicensePlateMapper) {

    private val parkingApiLazy = inject<ParkingApi>()
    private val parkingApi get() = parkingApiLazy.value

    override fun fetchNextPage(): List<LicensePlate>? {
        // Returning null means there is no next page: fetchEntities() loads every plate.
        return null
    }

    override fun fetchEntities(): List<LicensePlate>? {
        var licensePlates: List<LicensePlate>? = null
        parkingApi.getMyLicensePlates().handleSuccess(success = {
            licensePlates = it.license_plates?.mapNotNull { mapToEntity(it) } ?: emptyList()
        })
        return licensePlates
    }
}
