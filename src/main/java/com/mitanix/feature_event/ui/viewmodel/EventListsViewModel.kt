/*
 * Computes which event list tabs to show from the app's sign-in state and the build family. Each
 * auth change re-emits the whole list.
 */
package com.mitanix.feature_event.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_event.domain.entity.EventListType
import org.koin.core.component.inject

class EventListsViewModel : BaseSwpFragmentViewModel() {

    private val contentType = "ContentEvents"
    override val screenName = contentType

    private val appStateRepository: AppStateRepository by inject()

    private val isUserSignIn: LiveData<Boolean> =
        Transformations.map(appStateRepository.entityLiveData) { it.authState.isSignedIn }

    /**
     * For example, a non-SLG signed-in user gets EVENT_ALL, TODAY, THIS_WEEK, MY_COMPANY and
     * MY_BUILDING, while an SLG signed-in user gets EVENT_ALL and MY_COMPANY.
     */
    val eventListTypes: LiveData<List<EventListType>> = Transformations.map(isUserSignIn) { isUserSignIn ->
        val list = mutableListOf(EventListType.EVENT_ALL)

        // The SLG check runs inside the mapping, so it is re-evaluated on each emission.
        if (!BuildingConfig.isSlgFamily()) {
            list.addAll(listOf(EventListType.TODAY, EventListType.THIS_WEEK))
        }

        // The comparison with true means only a signed-in state adds the personal lists.
        if (isUserSignIn == true) {
            list.add(EventListType.MY_COMPANY)

            if (!BuildingConfig.isSlgFamily()) {
                list.add(EventListType.MY_BUILDING)
            }
        }
        return@map list
    }
}
