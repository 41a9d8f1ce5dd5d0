/*
 * Drives the elevator list screen by tracking Bluetooth and location-permission indicators and
 * calling elevators. Whenever either indicator changes, a mediator decides whether the
 * repository's beacon monitoring runs. Indicators update from the Bluetooth broadcast receiver,
 * refresh(), and preference changes for fine location. Mediator sources and the preference
 * observer are attached in onCreate and detached in onDestroy. Call results are shown as toasts on
 * the UI thread.
 */
package com.mitanix.component_elevators.ui.viewmodel

import android.Manifest.permission
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.component_elevators.domain.entity.ElevatorFloor
import com.mitanix.component_elevators.domain.usecase.CallElevatorUseCase
import app.BaseApp
import ble.BleService
import eu.dralania.swp.aota1185.R.string as ComponentStrings
import app.ext.android.TemperatureUtils
import org.jetbrains.anko.runOnUiThread
import org.koin.core.component.inject
import splitties.toast.toast

class ElevatorListViewModel : BaseElevatorViewModel() {

	val bleIndicatorState = MutableLiveData<IndicatorState>()
	/**
	 * Read once at construction; after that it changes only through onLocationPermissionResult.
	 */
	val locationIndicatorState = MutableLiveData<IndicatorState>(
			if (hasLocationPermission(BaseApp.instance)) {
				IndicatorState.ON
			} else {
				IndicatorState.OFF
			}
	)
	val elevatorIndicatorState = repository.indicatorState

	private val preferenceRepository by inject<AppStateRepository>()
	private val bleService by inject<BleService>()
	private val callElevatorUseCase by inject<CallElevatorUseCase>()
	private val stateMediator = MediatorLiveData<Boolean>().apply {
		// Keeps the mediator active so that its sources are observed
		observeForever { }
	}
	/**
	 * Ignores every intent except the adapter state change, including a null one.
	 */
	val bluetoothStateReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent?) {
			if (BluetoothAdapter.ACTION_STATE_CHANGED == intent?.action) {
				updateBleState(context)
			}
		}
	}
	/**
	 * Seeded from the stored preference; setElevatorsEnabled writes the preference and this value
	 * together.
	 */
	val elevatorsEnabled = MutableLiveData(preferenceRepository.readBoolean(PreferenceKey.ELEVATORS_ENABLED))

	fun callElevator(sourceFloor: ElevatorFloor, destinationFloor: ElevatorFloor) {
		callElevatorUseCase
				.launch(CallElevatorUseCase.Input(sourceFloor, destinationFloor)) { result ->
					BaseApp.instance.runOnUiThread {
						// An Error whose userMessage is null shows no toast at all.
						when (result) {
							is CallElevatorUseCase.Result.Success -> {
								toast(ComponentStrings.elevatorCalled)
							}
							is CallElevatorUseCase.Result.Error -> {
								result.apiError.userMessage?.let {
									toast(it)
								}
							}
							is CallElevatorUseCase.Result.ConnectionFailed -> {
								toast(ComponentStrings.elevatorConnectionFailed)
							}
						}
					}
				}
	}

	fun setElevatorsEnabled(value: Boolean) {
		preferenceRepository.writeBoolean(PreferenceKey.ELEVATORS_ENABLED, value)
		// postValue allows calls from any thread; observers get the value later on the main
		// thread.
		elevatorsEnabled.postValue(value)
	}

	fun startBleService() {
		bleService.start()
	}

	fun refresh(context: Context) {
		updateBleState(context)
		repository.fetchIfStale()
	}

	private fun syncElevatorService() {
		// Both must be ON. NOT_SUPPORTED, OFF, or a BLE value not yet set (null) stops monitoring;
		// e.g. BLE ON with location OFF calls stopBeaconMonitoring.
		val enableElevator = bleIndicatorState.value == IndicatorState.ON
				&& locationIndicatorState.value == IndicatorState.ON
		if (enableElevator) {
			repository.initBeaconRegion()
		} else {
			repository.stopBeaconMonitoring()
		}
	}

	private fun hasLocationPermission(context: Context): Boolean {
		// Non-short-circuit OR: either coarse or fine permission is enough.
		return TemperatureUtils.hasPermission(context, permission.ACCESS_COARSE_LOCATION) or
				TemperatureUtils.hasPermission(context, permission.ACCESS_FINE_LOCATION)
	}

	private fun updateBleState(context: Context) {
		// No BLE support gives NOT_SUPPORTED, supported but disabled gives OFF, otherwise ON.
		bleIndicatorState.postValue(
				if (BleSupportHelper.supportsBle(context))
					if (BleSupportHelper.isBleEnabled(context))
						IndicatorState.ON
					else
						IndicatorState.OFF
				else
					IndicatorState.NOT_SUPPORTED
		)
	}

	override fun onCreate(owner: LifecycleOwner) {
		super.onCreate(owner)
		preferenceRepository.preferenceChanges.observe(owner) {
			onLocationPermissionResult(it)
		}
		// An active mediator delivers a source's current value on addSource, so the already-set
		// location indicator triggers a sync right away.
		stateMediator.addSource(bleIndicatorState, ::onBleIndicatorChanged)
		stateMediator.addSource(locationIndicatorState, ::onLocationIndicatorChanged)
	}

	override fun onDestroy(owner: LifecycleOwner) {
		super.onDestroy(owner)
		preferenceRepository.preferenceChanges.removeObservers(owner)
		stateMediator.removeSource(bleIndicatorState)
		stateMediator.removeSource(locationIndicatorState)
	}

	private fun onLocationPermissionResult(it: Pair<String, Any>) {
		// Only the fine-location key triggers a recheck, yet the recheck accepts coarse or fine
		// permission.
		if (it.first == permission.ACCESS_FINE_LOCATION) {
			locationIndicatorState.postValue(
					if (hasLocationPermission(BaseApp.instance)) {
						IndicatorState.ON
					} else {
						IndicatorState.OFF
					}
			)
		}
	}

	/**
	 * The new value is unused because syncElevatorService reads both indicators' current values.
	 */
	private fun onBleIndicatorChanged(it: IndicatorState) {
		syncElevatorService()
	}

	private fun onLocationIndicatorChanged(it: IndicatorState) {
		syncElevatorService()
	}

	enum class IndicatorState {
		ON, OFF, NOT_SUPPORTED
	}
}
