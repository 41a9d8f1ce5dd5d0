/*
 * Hands BaseSwpListFragmentViewModel a Koin-injected PlacesRepository and four fixed string names,
 * and passes place selections on to an AboutNavigator.
 */
package com.mitanix.feature_about.ui.viewmodel

import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import com.mitanix.evmedex.data.repository.PlacesRepository
import com.mitanix.evmedex.domain.entity.Place
import navigation.AboutNavigator
import org.koin.core.component.inject

class RetailerListViewModel : BaseSwpListFragmentViewModel<PlacesRepository>() {
    private val contentEventsTag = "ContentEvents"
    private val placesTag = "places"
    private val refreshSwipedTag = "RefreshSwiped"
    private val moreLoadTag = "MoreLoad"

    /**
     * These four overrides only return the private constants above, so editing a constant changes
     * what the base class receives in that role.
     */
    override val screenName: String
        get() = contentEventsTag
    override val refreshActionName: String
        get() = refreshSwipedTag
    override val loadMoreActionName: String
        get() = moreLoadTag
    override val analyticsContext: String
        get() = placesTag
    private val placesService by inject<AboutNavigator>()
    override val repository: PlacesRepository by inject()


    /**
     * Only the place id is passed on; the rest of the Place is dropped before navigation.
     */
    fun navigateToPlace(place: Place, title: String?, position:Int, extras: FragmentNavigator.Extras?) =
        placesService.navigateToPlaceDetailFragment(place.id, title, position, extras)

}
