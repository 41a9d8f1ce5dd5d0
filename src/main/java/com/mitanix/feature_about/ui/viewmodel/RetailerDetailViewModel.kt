/*
 * Shows one retailer place, picked by the id in the arguments out of the whole list
 * PlacesRepository holds. Every other LiveData here derives from placeDetail, so categories,
 * markdown and contact flags follow it. Each resume sends a DetailView analytics event for the id.
 */
package com.mitanix.feature_about.ui.viewmodel

import android.os.Bundle
import android.text.Spanned
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.evmedex.data.repository.PlacesRepository
import com.mitanix.evmedex.domain.entity.Place
import navigation.AboutNavigator
import org.koin.core.component.inject

class RetailerDetailViewModel(
    override val arguments: Bundle?,
) : BaseSwpFragmentViewModel() {
    override val screenName: String = "ContentEvents"
    /**
     * A missing Bundle or key gives 0, and then placeDetail stays null unless some place has id 0.
     */
    private val placeId = arguments?.getLong("placeId") ?: 0

    private val placesRepository: PlacesRepository by inject()
    private val actions: AboutNavigator by inject()

    init {
        placesRepository.fetchingState
    }

    /**
     * Runs a linear search over the current list on each emission; a null list or no matching id
     * emits null.
     */
    val placeDetail: LiveData<Place> = Transformations.map(placesRepository.listData) { places -> places?.find { it.id == placeId } }

    /**
     * joinToString uses its default comma-and-space separator, so categories A and B give "A, B";
     * no place gives an empty string.
     */
    val placeCategories = Transformations.map(placeDetail) { it?.categories?.joinToString { category -> category.name } ?: "" }
    val placeMarkdown: LiveData<Spanned?> = Transformations.map(placeDetail) { place ->
        place?.content?.let { analyticsTracker.toMarkdown(it) }
    }

    val hasPhone: LiveData<Boolean> = Transformations.map(placeDetail) {
        it?.phone?.isNotBlank() ?: false
    }
    val hasWebsite: LiveData<Boolean> = Transformations.map(placeDetail) {
        it?.url?.isNotBlank() ?: false
    }
    val hasEmail: LiveData<Boolean> = Transformations.map(placeDetail) {
        it?.email?.isNotBlank() ?: false
    }
    val hasBooking: LiveData<Boolean> = Transformations.map(placeDetail) {
        it?.facebook?.isNotBlank() ?: false
    }

    fun trackAction(action: String) {
        this.sendAnalytics(id = placeId.toString(), action = action, context = "places")
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        trackAction("DetailView")
    }
}
