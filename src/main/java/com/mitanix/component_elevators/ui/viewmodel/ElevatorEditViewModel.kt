/*
 * Edit-screen view model whose save action hands the floor to the repository's feature toggle.
 */
package com.mitanix.component_elevators.ui.viewmodel

import com.mitanix.component_elevators.domain.entity.ElevatorFloor

class ElevatorEditViewModel : BaseElevatorViewModel() {

    fun saveFloor(elevatorFloor: ElevatorFloor) {
        repository.toggleFloorFeature(elevatorFloor)
    }
}
