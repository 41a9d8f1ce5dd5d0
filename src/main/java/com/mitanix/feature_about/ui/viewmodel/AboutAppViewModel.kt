/*
 * Drives the about screen: maps settings to an observable developer name, holds a building logo
 * URL, sends support and legal taps to the navigator, forwards analytics actions, and counts about
 * taps to turn developer mode on in the stored app state.
 */
package com.mitanix.feature_about.ui.viewmodel

import androidx.lifecycle.Transformations
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.domain.BuildingConfig.BuildingImageType.PROPERTY_OWNER_LOGO
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_settings.data.repository.SettingsRepository
import eu.dralania.swp.aota1185.R.string as MessageIds
import navigation.AboutNavigator
import org.koin.core.component.inject

class AboutAppViewModel : BaseSwpFragmentViewModel() {

    override val screenName = "ContentEvents"

    /**
     * Variables
     */
    private val tracker: AboutNavigator by inject()
    private val appStateRepository: AppStateRepository by inject()
    private val settingsRepository: SettingsRepository by inject()
    /**
     * Counts down from 10 by one per tap while developer mode is off.
     */
    private var countdown = 10 // activate developer mode

    /**
     * Observable data
     */
    val developerName = Transformations.map(settingsRepository.entityLiveData) { settings ->
        settings?.general?.developerName ?: null
    }
    val propertyOwnerLogo = BuildingConfig.getBuildingImageUrl(PROPERTY_OWNER_LOGO)

    fun onAboutTapped() {
        // With developer mode already on, taps change nothing, so the counter stays put.
        if (appStateRepository.requireState().developerModeOn) return
        countdown -= 1
        when (countdown) {
            // Reached on the tenth tap: the message is posted first, then the state is saved as a
            // copy with developerModeOn true.
            0 ->
                postMessageResId(MessageIds.developerModeEnabled).apply {
                    appStateRepository.save(
                        appStateRepository.requireState().copy(developerModeOn = true)
                    )
                }
            1 ->
                postMessageResId(MessageIds.oneStepAway)
            2 ->
                postMessageResId(MessageIds.twoStepsAway)
            3 ->
                postMessageResId(MessageIds.threeStepsAway)
            // Reached on the third tap; the values 9, 8, 6, 5 and 4 post nothing.
            7 ->
                postMessageResId(MessageIds.sevenStepsAway)
        }
    }

    fun onSupportClicked() {
        tracker.openSupport()
    }

    fun onLegalClicked() {
        tracker.openLegal()
    }

    fun trackAction(action: String) {
        sendAnalytics(action = action, context = "app")
    }
}
