package ble

import com.mitanix.component_elevators.data.repository.ElevatorRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The elevator screen's Bluetooth side: once the screen has its permissions, [start] begins watching
 * for the building's elevator beacons.
 */
class BleService : KoinComponent {
    private val repository: ElevatorRepository by inject()

    fun start() = repository.initBeaconRegion()
}
