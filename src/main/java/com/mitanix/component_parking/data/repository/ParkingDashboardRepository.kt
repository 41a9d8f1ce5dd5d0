/*
 * Fetches the spot counts for the signed-in user's company. It takes the company uuid from the
 * user LiveData's current value and requests the parking spots for it. From the response it picks
 * the company entry with that uuid and maps that entry's spots_count with ParkingSpotsMapper.
 */
package com.mitanix.component_parking.data.repository

import app.model.parking.ParkingSpots as ParkingReservation
import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.handleSuccess
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_parking.data.api.ParkingApi
import com.mitanix.component_parking.data.json.entity.ParkingSpotCompanyJson
import com.mitanix.component_parking.data.json.entity.ParkingSpotsJson
import parking.mapper.ParkingSpotsMapper
import org.koin.core.component.inject

class ParkingDashboardRepository : BaseFetchMemoryRepository<ParkingReservation, ParkingSpotsJson>(ParkingSpotsMapper) {

    /**
     * Koin resolves the API on the first read of parkingApi, not when the repository is
     * constructed.
     */
    private val parkingApiLazy = inject<ParkingApi>()
    private val parkingApi get() = parkingApiLazy.value

    private val signedInUserRepositoryLazy = inject<SignedInUserRepository>()
    private val signedInUserRepository get() = signedInUserRepositoryLazy.value

    override fun fetchEntity(): ParkingReservation? {
        // If the user or company is not loaded yet, or has no uuid, the API is not called and the
        // fetch returns null.
        return signedInUserRepository.entityLiveData.value?.company?.uuid?.let { companyUuid ->
            var parkingReservation: ParkingReservation? = null

            parkingApi.getParkingSpots(companyUuid).handleSuccess(success = {
                val parkingSpotsCompanyJson: ParkingSpotCompanyJson? = it.companies.find { it.uuid == companyUuid }
                parkingSpotsCompanyJson?.spots_count?.let { companySpotsCount: ParkingSpotsJson ->
                    parkingReservation = mapToEntity(companySpotsCount)
                }
            })

            // This stays null unless the success block ran and found a matching company with a
            // spots count.
            parkingReservation
        }
    }
}
