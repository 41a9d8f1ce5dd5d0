/*
 * Lists the companies of one location through a base list view model that drives loading, refresh
 * and their analytics action names. A card tap logs its company id and navigates to the detail
 * screen with that company and this location.
 */
package com.mitanix.feature_neighbours.ui.viewmodel

import android.os.Bundle
import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import com.mitanix.component_neighbours.data.repository.NeighboursCompaniesListRepository
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import settings.SettingsNavigator as NeighbourService

class NeighbourListViewModel(override val arguments: Bundle?) :
    BaseSwpListFragmentViewModel<NeighboursCompaniesListRepository>() {

    override val screenName get() = "ContentEvents"

    private val service: NeighbourService by inject()
    /**
     * 0 when the bundle is null or has no such key.
     */
    val locationId = arguments?.getLong("locationId") ?: 0L

    override val repository: NeighboursCompaniesListRepository
            by inject { parametersOf(locationId.toInt(), false) }

    override val loadMoreActionName get() = "MoreLoad"
    override val refreshActionName get() = "RefreshSwiped"
    override val analyticsContext get() = "neighbour"

    fun onCompanyTap(
        company: Company,
        transitionName: String?,
        position: Int,
        extras: FragmentNavigator.Extras?
    ) {
        sendAnalytics(context = "neighbour", action = "CardTap", id = company.id.toString())
        // Transition name, position and extras are passed through unchanged, so the shared-element
        // transition of the tapped card reaches the detail screen.
        service.navigateToDetail(
            company.id,
            locationId,
            transitionName,
            position,
            extras
        )
    }
}
