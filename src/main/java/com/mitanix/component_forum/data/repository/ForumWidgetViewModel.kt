/*
 * Gives a forum widget screen the settings LiveData from the injected SettingsRepository.
 * screenName reads title, which is a val set to null, so it is always null.
 */
package com.mitanix.component_forum.data.repository

import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.component_settings.domain.entity.Settings
import org.koin.core.component.inject

class ForumWidgetViewModel : BaseSwpFragmentViewModel() {
    private val settingsRepository: SettingsRepository by inject()

    override val screenName: String? get() {
        return title
    }
    private val title: String? = null
    /**
     * This is the repository's own LiveData object, so values posted there reach observers of this
     * property.
     */
    val settingsLiveData: MutableLiveData<Settings> = settingsRepository.entityLiveData
}
