/*
 * Loads places from the about API, then maps and sorts them and filters them by the selected
 * category ids into filteredPlaces. fetchEntities also posts every category found among the loaded
 * places to selectedCategories.
 */
package com.mitanix.evmedex.data.repository

import evmedex.mapper.PlaceMapper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations.map
import androidx.lifecycle.Transformations.switchMap
import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.evmedex.data.api.AboutApi
import com.mitanix.evmedex.data.json.entity.PlaceJson
import com.mitanix.evmedex.domain.entity.Place
import com.mitanix.evmedex.domain.entity.PlaceCategory
import org.koin.core.component.inject

class PlacesRepository : BaseLazyFetchMemoryListRepository<Place, PlaceJson>(PlaceMapper) {

    private val aboutApi: AboutApi by inject()

    val selectedCategories = MutableLiveData<Set<PlaceCategory>>()
    val selectedCategoryIds = MutableLiveData<Set<Long>>(emptySet())
    /**
     * Empty selection means no filter, so every loaded place passes; otherwise a place passes if
     * any of its category ids is selected. Recomputed when the ids change and when listData
     * changes.
     */
    val filteredPlaces: LiveData<Set<Place>> = switchMap(listData) { places -> map(selectedCategoryIds) { selectedIds ->
        if (selectedIds.isEmpty()) {
            places
        } else {
            places?.filter { place -> place.categories.map { it.id }.intersect(selectedIds).isNotEmpty() }
        }?.toSet()
    } }

    override fun fetchEntities(): List<Place>? {
        var placeList: List<Place>? = null
        // placeList changes only inside the callApi callback, so the method returns null unless
        // that callback has run by this point; mapNotNull drops places that mapToEntity cannot
        // map.
        aboutApi.getPlaces().callApi { response ->
            placeList = response.places.mapNotNull { mapToEntity(it) }
        }
        // postValue allows this to run off the main thread; a null list posts null.
        selectedCategories.postValue(placeList?.flatMap { it.categories }?.toSet())

        return placeList?.sortedWith(PlaceComparator())
    }

    /**
     * There is never a next page.
     */
    override fun fetchNextPage(): List<Place>? {
        return null
    }

    /**
     * Sorts by retailer in descending order because o2 is compared first; compareValues ranks null
     * lowest, so places with a null retailer sort last.
     */
    class PlaceComparator : Comparator<Place> {
        override fun compare(o1: Place, o2: Place): Int {
            return compareValues(o2.retailer, o1.retailer)
        }
    }

}
