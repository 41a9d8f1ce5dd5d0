/*
 * Loads the dashboard for one dashboard type from the API, then adds widgets on the client side.
 * Which widgets are added depends on the type, the signed-in user's permissions, the auth state
 * and BuildingConfig.isSlgFamily(). Every added widget goes through addWidget, which skips a
 * widget whose name is already on the dashboard. So a widget the server already sent is never
 * added twice.
 */
package com.mitanix.feature_dashboard.data.repository

import app.dashboard.Dashboard
import app.dashboard.Widget
import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.extension.handleSuccess
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.feature_dashboard.data.api.DashboardApi
import com.mitanix.feature_dashboard.data.json.entity.DashboardJson
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import fetchconfig.DashboardFetchConfig
import org.koin.core.component.inject

internal class DashboardRepository(
    private val dashboardType: DashboardType
) : BaseFetchMemoryRepository<Dashboard, DashboardJson>(DashboardFetchConfig){

    private val api: DashboardApi by inject()

    private val userRepository: SignedInUserRepository by inject()

    private val authRepository: AppStateRepository by inject()

    override fun fetchEntity(): Dashboard? {
        var dashboard: Dashboard? = null

        // Example: for MAINBOARD with isSlgFamily() false, getDashboard(null) is called. For every
        // other case the type's own apiType is passed.
        val apiType = if (dashboardType == DashboardType.MAINBOARD && !BuildingConfig.isSlgFamily())
            null
        else
            dashboardType.apiType

        // dashboard is only set inside this callback, so it is returned as null when the callback
        // doesn't run.
        api.getDashboard(apiType).handleSuccess(userRepository.currentUserName) { response ->
            dashboard = mapToEntity(response.dashboard)

            when(dashboardType) {
                DashboardType.MAINBOARD -> {
                    // Add access widget
                    if ((userRepository.entityLiveData.value as User?)?.permissions
                            ?.appCardVirtualShow == true
                    ) {
                        dashboard?.let{ addWidget(dashboard!!, Widget(WidgetTypeJson.ACCESS, WidgetLayoutJson.HORIZONTAL))}
                    }

                    dashboard?.let{ addWidget(dashboard!!, Widget(WidgetTypeJson.ELEVATORS, WidgetLayoutJson.VERTICAL_FULL, Int.MIN_VALUE))}

                    dashboard?.let{ addAuthWidgets(dashboard!!)}

                    if (!BuildingConfig.isSlgFamily())
                        dashboard?.let{ addWidget(dashboard!!, Widget(WidgetTypeJson.WHAT_NOW, WidgetLayoutJson.VERTICAL_FULL,
                            Int.MIN_VALUE)
                        )}
                }
                DashboardType.AMENITIES -> {
                    // Auth widgets are added first, so the empty check below also counts them. The
                    // placeholder appears only when the server sent no widgets and no auth widget
                    // was added, meaning a signed-in user who is not waiting for manual
                    // verification.
                    dashboard?.let{ addAuthWidgets(dashboard!!)}

                    if (dashboard?.widgets?.size == 0) {
                        dashboard?.let{ addWidget(dashboard!!, Widget(WidgetTypeJson.AMENITIES_EMPTY, WidgetLayoutJson.VERTICAL_FULL, Int.MIN_VALUE))}
                    }
                }
                DashboardType.PROFILE -> {
                    dashboard?.let{ addWidget(dashboard!!, Widget(WidgetTypeJson.PROFILE, WidgetLayoutJson.HORIZONTAL, Int.MAX_VALUE))}
                    dashboard?.let{ addWidget(dashboard!!, Widget(WidgetTypeJson.INVITATIONS, WidgetLayoutJson.HORIZONTAL, Int.MIN_VALUE))}
                    dashboard?.let{ addWidget(dashboard!!, Widget(WidgetTypeJson.RESERVATIONS_ACTIVE, WidgetLayoutJson.HORIZONTAL, Int.MIN_VALUE))}
                }
                else -> {
                }
            }
        }
        return dashboard
    }

    private fun addAuthWidgets(dashboard: Dashboard) {
        // The signed-in check comes first. PENDING_USER can therefore only be added for a
        // signed-in user, and no widget is added for any other signed-in state.
        if (!authRepository.requireState().authState.isSignedIn)
            addWidget(dashboard, Widget(WidgetTypeJson.NOT_SIGNED_USER, WidgetLayoutJson.HORIZONTAL, Int.MIN_VALUE))
        else if (authRepository.requireState().authState == AuthState.MANUAL_VERIFICATION_WAITING)
            addWidget(dashboard, Widget(WidgetTypeJson.PENDING_USER, WidgetLayoutJson.HORIZONTAL, Int.MIN_VALUE))
    }

    private fun addWidget(dashboard: Dashboard, widget: Widget) {
        // Matching is by name alone, so an existing widget with the same name keeps its own layout
        // and third argument. The list is copied and assigned back, not changed in place.
        if(dashboard.widgets.none{it.name == widget.name}) {
            val widgets: MutableList<Widget> = dashboard.widgets.toMutableList()
            widgets.add(widget)
            dashboard.widgets = widgets
        }
    }
}
