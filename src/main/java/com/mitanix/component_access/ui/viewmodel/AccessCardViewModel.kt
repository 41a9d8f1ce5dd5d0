/*
 * Backs the access card screen by exposing the signed-in user, the settings and the DralaniaAccess
 * card state, messages and opening events as LiveData, and by turning Bluetooth and NFC adapter
 * states into indicator values. stateReceiver maps adapter broadcasts to the same two update
 * methods that refreshIndicators runs directly. Each update logs the new state under the current
 * user name, when there is one, before posting it. refreshUser fetches the user in the background
 * at most once per view model, and loadUserPhotoUrl chooses between the ACS photo and the profile
 * thumbnail.
 */
package com.mitanix.component_access.ui.viewmodel

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import androidx.lifecycle.MutableLiveData
import app.BaseApp
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper
import com.assaabloy.mobilekeys.api.hce.NfcSupportHelper
import com.mitanix.base.device.extension.bgWork
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_access.data.repository.AcsUserPhotoRepository
import com.mitanix.component_settings.data.repository.SettingsRepository
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.AccessActions
import eu.dralania.sharryaccess.domain.entity.CardProvider
import eu.dralania.sharryaccess.domain.entity.CardState
import eu.dralania.sharryaccess.domain.entity.SingleLiveEvent
import eu.dralania.sharryaccess.domain.entity.UserMessage
import eu.dralania.sharrylogger.DralaniaLogger
import eu.dralania.sharrylogger.entity.KibanaMessage
import eu.dralania.sharrylogger.entity.LogComponent
import eu.dralania.sharrylogger.entity.LogLevel
import org.koin.core.component.inject
import resources.PhotoType
import android.os.Build
import com.mitanix.base.device.extension.uiWork

class AccessCardViewModel : BaseFragmentViewModel() {
	private val signedInUserRepository: SignedInUserRepository by inject()
	
	private val permissionRepository: AppStateRepository by inject()
	
	private val settingsRepository: SettingsRepository by inject()
	
	private val photoRepository: AcsUserPhotoRepository by inject()
	
	val user = signedInUserRepository.entityLiveData
	val permissionResult = permissionRepository.preferenceChanges
	
	/**
	 * These fields hold the same objects DralaniaAccess holds, so values the SDK posts reach this
	 * view model's observers directly.
	 */
	val cardState: MutableLiveData<CardState> = DralaniaAccess.cardState
	val nfcSupported = DralaniaAccess.isNfcSupported
	val userMessage: SingleLiveEvent<UserMessage> = DralaniaAccess.userMessage
	val openingEvent: SingleLiveEvent<Boolean> = DralaniaAccess.openingEvent
	
	// Evaluated once, for the user signed in when the view model is created
	private val hasPermission = user.value?.permissions?.virtualCardAccess == true
	
	val settings = settingsRepository.entityLiveData
	
	val nfcIndicatorState = MutableLiveData(IndicatorState.OFF)
	val bleIndicatorState = MutableLiveData(IndicatorState.OFF)
	val activeIndicatorState = MutableLiveData(IndicatorState.ON)
	
	fun isBleSupported() = BaseApp.instance.isBleAllowed()
	/**
	 * Read once at creation; updateBleState calls isBleSupported again on each update and leaves
	 * this value unchanged.
	 */
	val bleSupported = MutableLiveData(isBleSupported())

	/** BLE scans need the location permission up to Android 11. */
	fun requiresLocation(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.S

	/** The issuing beam runs top-down on the HID card, sideways on the others. */
	fun isVerticalAnimation(): Boolean = settings.value?.cardProvider == CardProvider.HID

	/** Whether the user was fetched again for the card this view model shows. */
	private var userRefreshed = false

	/**
	 * Fetches the user once for the shown card and saves it; the save updates [user], whose observer fills the card
	 * again and calls here, which then only calls [onRefreshed].
	 */
	fun refreshUser(onRefreshed: () -> Unit) {
		// Returning onRefreshed() here ends the loop: the second call, made from the user
		// observer, skips the fetch.
		if (userRefreshed) return onRefreshed()
		userRefreshed = true
		bgWork {
			signedInUserRepository.save(signedInUserRepository.fetchEntity())
			// onRefreshed runs through uiWork only after the save has returned.
			uiWork { onRefreshed() }
		}
	}
	
	val stateReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent?) {
			// A null intent or any other action matches no branch and does nothing.
			when (intent?.action) {
				BluetoothAdapter.ACTION_STATE_CHANGED -> updateBleState(context)
				NfcAdapter.ACTION_ADAPTER_STATE_CHANGED -> updateNfcState(context)
			}
		}
	}
	
	fun checkCard() {
		DralaniaAccess.performAccessAction(AccessActions.CHECK_CARD)
	}
	
	fun hasPermissionFlag(): Boolean = hasPermission

	private fun updateBleState(context: Context?) {
		// The checks run in order, so app policy wins over device support, which wins over the
		// enabled state; a null context counts as NOT_SUPPORTED, not OFF.
		val state = when {
			!isBleSupported() -> IndicatorState.NOT_SUPPORTED
			context == null || !BleSupportHelper.supportsBle(context) -> IndicatorState.NOT_SUPPORTED
			BleSupportHelper.isBleEnabled(context) -> IndicatorState.ON
			else -> IndicatorState.OFF
		}
		// With no user name the log is skipped, but the indicator is still posted.
		signedInUserRepository.currentUserName?.let {
			val message = when (state) {
				IndicatorState.ON -> KibanaMessage.BleTurnedOn
				IndicatorState.OFF -> KibanaMessage.BleTurnedOff
				IndicatorState.NOT_SUPPORTED -> KibanaMessage.BleIsNotAllowed
			}
			DralaniaLogger.logEvent(it, LogComponent.ACCESS, LogLevel.INFO, message)
		}
		// postValue lets this be called off the main thread as well as from the receiver.
		bleIndicatorState.postValue(state)
	}

	private fun updateNfcState(context: Context?) {
		val state = when {
			// Only an explicit false marks NFC unsupported; a null SDK value falls through to the
			// adapter check, where a missing adapter gives OFF.
			DralaniaAccess.isNfcSupported.value == false -> IndicatorState.NOT_SUPPORTED
			NfcAdapter.getDefaultAdapter(context)?.isEnabled == true -> IndicatorState.ON
			else -> IndicatorState.OFF
		}
		signedInUserRepository.currentUserName?.let {
			val message = when (state) {
				IndicatorState.ON -> KibanaMessage.NfcTurnedOn
				IndicatorState.OFF -> KibanaMessage.NfcTurnedOff
				IndicatorState.NOT_SUPPORTED -> KibanaMessage.NfcIsNotSupported
			}
			DralaniaLogger.logEvent(it, LogComponent.ACCESS, LogLevel.INFO, message)
		}
		nfcIndicatorState.postValue(state)
	}

	fun refreshIndicators(context: Context) {
		updateBleState(context)
		updateNfcState(context)
	}
	
	fun loadUserPhotoUrl(photoUrlCallback: (Pair<String?, Int>) -> Unit) {
		// Both the building flag and the setting must be on. For example, flag on and setting off
		// passes the thumbnail tagged PROFILE to the callback at once. In the ACS branch the
		// callback runs inside bgWork, and when no ACS URL comes back the thumbnail is still
		// tagged ACS.
		if (BuildingConfig.usesAcsUserPhoto() && settings.value?.isAcsPhotoEnabled == true) {
			bgWork {
				val photoUrl = photoRepository.fetchEntity()?.url
				if (photoUrl != null) photoUrlCallback(Pair(photoUrl, PhotoType.ACS))
				else photoUrlCallback(Pair(user.value?.image?.thumbnailPattern, PhotoType.ACS))
			}
		} else {
			photoUrlCallback(Pair(user.value?.image?.thumbnailPattern, PhotoType.PROFILE))
		}
	}
	
	enum class IndicatorState {
		ON,
		OFF,
		NOT_SUPPORTED
	}
	
	fun postPermission(permissionName: String, value: Boolean) {
		// permissionResult is the same LiveData, so observers of it here receive this pair.
		permissionRepository.preferenceChanges.postValue(Pair(permissionName, value))
	}
	
	fun hasHidOrBiostarProvider(): Boolean =
		settings.value?.cardProvider == CardProvider.HID || settings.value?.cardProvider == CardProvider.BIOSTAR
	
	/**
	 * Same as hasHidOrBiostarProvider plus SALTO; when settings are null both return false.
	 */
	fun hasKnownCardProvider(): Boolean =
		settings.value?.cardProvider == CardProvider.HID || settings.value?.cardProvider == CardProvider.BIOSTAR || settings.value?.cardProvider == CardProvider.SALTO
}
