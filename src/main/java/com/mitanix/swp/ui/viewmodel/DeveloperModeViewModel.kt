/*
 * Keeps three developer preference flags in the shared AppStateRepository and exposes each one as
 * LiveData for the screen to bind to. Each setter writes the preference first and then posts the
 * new value, so what observers see follows what was stored. The developer switch handler either
 * turns a flag off directly or emits confirmEnableEvent so the screen can ask before turning it
 * on. resetTutorialState rewrites the stored app state with the tutorial reset to its default.
 */
package com.mitanix.swp.ui.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.google.android.material.switchmaterial.SwitchMaterial
import com.mitanix.base.data.repository.NewValueLiveData
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import org.koin.core.component.inject

class DeveloperModeViewModel : BaseSwpFragmentViewModel() {

    private val preferences by inject<AppStateRepository>()
    private var title: String? = null

    override val screenName get() = title

    /**
     * The initial value is read once, when the view model is created, and after that it changes
     * only through the setter below.
     */
    val bleMobileAccessEnabled = MutableLiveData(
        preferences.readBoolean(PreferenceKey.BLE_MOBILE_ACCESS_ENABLED)
    )
    fun setBleMobileAccessEnabled(enabled: Boolean) {
        preferences.writeBoolean(PreferenceKey.BLE_MOBILE_ACCESS_ENABLED, enabled)
        // postValue is delivered later on the main thread, so observers may briefly see the old
        // value just after the preference write.
        bleMobileAccessEnabled.postValue(enabled)
    }

    val userPseudoIdEnabled = MutableLiveData(
        preferences.readBoolean(PreferenceKey.USER_PSEUDO_ID_ENABLED)
    )
    fun setUserPseudoIdEnabled(enabled: Boolean) {
        preferences.writeBoolean(PreferenceKey.USER_PSEUDO_ID_ENABLED, enabled)
        userPseudoIdEnabled.postValue(enabled)
    }

    val lunchMenusAlwaysVisibleEnabled = MutableLiveData(
        preferences.readBoolean(PreferenceKey.LUNCH_MENUS_ALWAYS_VISIBLE_ENABLED)
    )
    fun setLunchMenusAlwaysVisibleEnabled(enabled: Boolean) {
        preferences.writeBoolean(PreferenceKey.LUNCH_MENUS_ALWAYS_VISIBLE_ENABLED, enabled)
        lunchMenusAlwaysVisibleEnabled.postValue(enabled)
    }

    val confirmEnableEvent = NewValueLiveData<Any>()

    // Switching off applies at once; switching on first asks for confirmation.
    fun onDeveloperSwitchClicked(switch: View) {
        // The cast throws if the clicked view is not a SwitchMaterial.
        val isChecked = (switch as SwitchMaterial).isChecked
        if (!isChecked) {
            // Turning the switch off clears only USER_PSEUDO_ID_ENABLED.
            setUserPseudoIdEnabled(false)
        } else {
            // The posted Any carries no data; only the emission matters.
            confirmEnableEvent.postValue(Any())
        }
    }

    fun resetTutorialState() {
        val appState = preferences.requireState()
        // Copying keeps every other field of the stored state and replaces only tutorialState.
        preferences.save(appState.copy(tutorialState = TutorialState.DEFAULT))
    }
}
