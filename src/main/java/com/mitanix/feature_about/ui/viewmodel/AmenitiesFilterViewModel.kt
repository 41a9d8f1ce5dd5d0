/*
 * Keeps a draft set of selected category ids for the places filter and commits it to the places
 * repository only in applyFilter. The draft is copied from the repository when the view model is
 * created. The count and all/none flags are recomputed from it on each change.
 */
package com.mitanix.feature_about.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.evmedex.data.repository.PlacesRepository
import navigation.AboutNavigator
import org.koin.core.component.inject

class AmenitiesFilterViewModel : BaseSwpFragmentViewModel() {

    override val screenName: String = "ContentEvents"
    private val aboutNavigator: AboutNavigator by inject()
    private val placesRepository: PlacesRepository by inject()

    val selectedAmenities = placesRepository.selectedCategories
    val selectedCategoryIds = MutableLiveData(placesRepository.selectedCategoryIds.value)
    /**
     * An empty or null draft counts every place; otherwise a place counts if any of its categories
     * is in the draft, e.g. ids {3} counts a place with categories 1 and 3.
     */
    val selectedCount = Transformations.map(selectedCategoryIds) { ids ->
        placesRepository.listData.value.orEmpty().count { place -> ids.isNullOrEmpty() || place.categories.any { it.id in ids } }
    }
    /**
     * Compares only sizes, so it is also true when both values are null.
     */
    val allSelected = Transformations.map(selectedCategoryIds) { it?.size == selectedAmenities.value?.size }
    val noneSelected = Transformations.map(selectedCategoryIds) { it?.isEmpty() }

    fun copyAmenityIds() {
        selectedCategoryIds.value = selectedAmenities.value?.map { it.id }?.toSet()
    }

    fun clearSelectedCategoryIds() {
        selectedCategoryIds.value = setOf()
    }

    fun applyFilter() {
        sendAnalytics(
            action = "FilterTap",
            context = "places",
        )
        selectedCategoryIds.value?.let { placesRepository.selectedCategoryIds.postValue(it) }
        aboutNavigator.closeFilter()
    }

    fun setCategorySelected(categoryId: Long, selected: Boolean) {
        // Does nothing while the draft is null; otherwise posts a new set, so observers get a
        // fresh instance.
        selectedCategoryIds.value?.let{ set ->
            selectedCategoryIds.postValue(set.toMutableSet().apply {
                when (selected) {
                    true -> if (!set.contains(categoryId)) add(categoryId)
                    else -> if (set.contains(categoryId)) remove(categoryId)
                }
            })
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        placesRepository.fetchIfStale()
    }

}
