/*
 * Merges the list data of the reservation and invitation fetch repositories into one LiveData map
 * of dashboard widgets to their items. updateWidgets stores the dashboard's widget list, calls
 * autoFetch on the repository behind each visible widget, and rebuilds the map. Every change to a
 * repository's fetching flag also triggers a rebuild. A rebuild waits until no repository is
 * fetching. It then drops widgets hidden by sign-in state or settings and widgets with no items,
 * and orders the rest by descending order before clearing loading.
 */
package com.mitanix.feature_dashboard.data.repository

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.dashboard.Widget
import app.dashboard.WidgetItem
import com.mitanix.base.data.repository.FetchRepository
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.component_invite.data.repository.MyInvitationListRepository
import com.mitanix.component_reservation.data.repository.MyReservationListRepository
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AgendaWidgetRepository : KoinComponent {

        private val appStateRepository: AppStateRepository by inject()
        private val settingsRepository: SettingsRepository by inject()
        private val reservationRepository: MyReservationListRepository by inject()
        private val invitationRepository: MyInvitationListRepository by inject()

        /**
         * Only these two widget types have a backing repository. Widgets of any other type get no
         * items, so they never appear in mergedItems.
         */
        private val widget_map: Map<WidgetTypeJson, FetchRepository<*, *>> = mapOf(
            WidgetTypeJson.MY_RESERVATIONS to reservationRepository,
            WidgetTypeJson.MY_INVITATIONS to invitationRepository
        )

        /**
         * Stays null until updateWidgets is first called, so rebuilds before that post an empty
         * map.
         */
        private var widgets: List<Widget>? = null

        val mergedItems = MediatorLiveData<Map<Widget, List<WidgetItem>>>()
        private val settings = settingsRepository.entityLiveData
        val loading = MutableLiveData(true)

        init {
            widget_map.forEach { (_, repo) ->
                try {
                    // MediatorLiveData.addSource throws IllegalArgumentException when the same
                    // source is already added with another observer. It is caught here so the
                    // remaining repositories are still registered.
                    mergedItems.addSource(repo.fetching) { _ ->
                        rebuildItems()
                    }
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }
        }

        private fun rebuildItems() {
            // Skips the rebuild while any repository is still fetching, so a partial map is never
            // posted. The observer of the last fetch to finish then runs the full rebuild.
            if (widget_map.filter { it.value.fetching.value == true }.isNotEmpty()) return
            mergedItems.postValue(
                filterVisibleWidgets(widgets)
                    ?.mapNotNull { widget ->
                        val items = widget_map[widget.name]?.let {
                            // Items are wrapped according to the repository type. A repository
                            // whose listData is still null yields null, which the check below
                            // drops.
                            when (it) {
                                is MyReservationListRepository -> it.listData.value?.map { data ->
                                    WidgetItem.ReservationItem(data)
                                }
                                is MyInvitationListRepository -> it.listData.value?.map { data ->
                                    WidgetItem.InvitationItem(data)
                                }
                                else -> null
                            }
                        }
                        // For example, if reservations are enabled but the list is empty, that
                        // widget is left out of the map entirely.
                        if (!items.isNullOrEmpty()) widget to items else null
                    }
                    ?.toMap()
                    .orEmpty()
                    .toList()
                    .sortedWith(WidgetPairComparator())
                    .toMap()
            )
            // This is never set back to true here, so loading only marks the first completed
            // rebuild.
            loading.postValue(false)
        }

        fun updateWidgets(dashboardWidgets: List<Widget>) {
            widgets = dashboardWidgets
            filterVisibleWidgets(dashboardWidgets)?.forEach {
                widget_map[it.name]?.autoFetch()
            }
            rebuildItems()
        }

        // Sorts widgets by descending order value
        private class WidgetPairComparator : Comparator<Pair<Widget, List<WidgetItem>>> {
            /**
             * The arguments are swapped to sort in descending order. For example, a widget with
             * order 3 is placed before one with order 1.
             */
            override fun compare(
                o1: Pair<Widget, List<WidgetItem>>,
                o2: Pair<Widget, List<WidgetItem>>
            ): Int = compareValues(o2.first.order, o1.first.order)
        }

        private fun filterVisibleWidgets(list: List<Widget>?): List<Widget>? {
            // Falls back to AuthState.DEFAULT while the app state has not loaded yet.
            val authState = appStateRepository.entityLiveData.value?.authState ?: AuthState.DEFAULT
            return list
                ?.filterNot { it.name.authenticationRequired && !authState.isSignedIn }
                ?.filter {
                    // While settings have not loaded, the comparisons with true fail, so both
                    // widget types stay hidden.
                    when (it.name) {
                        WidgetTypeJson.MY_RESERVATIONS -> settings.value?.isReservationsEnabled == true
                        WidgetTypeJson.MY_INVITATIONS -> settings.value?.guestbookEnabled==true
                        else -> true
                    }
                }
        }

}
