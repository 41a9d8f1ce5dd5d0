/*
 * Shares one injected ElevatorRepository among the elevator view models and re-exposes its floor
 * streams and selected floor as LiveData, so every subclass reads the same repository state.
 */
package com.mitanix.component_elevators.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.component_elevators.data.repository.ElevatorRepository
import com.mitanix.component_elevators.domain.entity.ElevatorFloor
import org.koin.core.component.inject

abstract class BaseElevatorViewModel : BaseFragmentViewModel() {
	protected val repository by inject<ElevatorRepository>()

	val allFloors: LiveData<List<ElevatorFloor>> = repository.selectedFloors
	val recentFloors: LiveData<List<ElevatorFloor>> = repository.availableFloors
	val favoriteFloors: LiveData<List<ElevatorFloor>> = repository.floors
	/**
	 * This is the repository's own object, so setting a value here sets the repository's
	 * selection.
	 */
	val selectedFloor: MutableLiveData<ElevatorFloor> = repository.selectedFloor
}
