/*
 * Supplies the places map screen with the filtered places from the places repository, plus one
 * extra entry built from the about repository's building data, and with details of the place the
 * user selects. The chosen marker and place are held as a pair in selectedPlace, from which the
 * name, category, address and contact flags are derived. openFilter clears that selection before
 * navigating away.
 */
package com.mitanix.feature_about.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.BaseApp
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.evmedex.data.repository.AboutRepository
import com.mitanix.evmedex.data.repository.PlacesRepository
import com.mitanix.evmedex.domain.entity.Address
import com.mitanix.evmedex.domain.entity.PlaceCategory
import com.mitanix.evmedex.domain.entity.PlaceIconType
import com.mitanix.evmedex.domain.entity.Place
import geo.GeoPoint
import com.google.android.gms.maps.model.Marker as MapMarker
import navigation.AboutNavigator
import org.koin.core.component.inject
import eu.dralania.swp.aota1185.R

class AmenitiesMapViewModel(
    override val arguments: Bundle?,
) : BaseSwpFragmentViewModel() {

    override val screenName: String = "ContentEvents"
    private val aboutNavigator: AboutNavigator by inject()
    private val placesRepository: PlacesRepository by inject()
    private val aboutRepository: AboutRepository by inject()

    /**
     * Falls back to 0 when no arguments bundle is passed; getLong also returns 0 for a missing
     * key.
     */
    val placeId: Long = arguments?.getLong("placeId") ?: 0L

    /**
     * The building entry is read from the about repository when filteredPlaces emits, so the list
     * is rebuilt only when the filtered places change; a null set yields just the building entry,
     * or an empty list.
     */
    val places: LiveData<List<Place>> = Transformations.map(placesRepository.filteredPlaces) { set ->
        val list = set?.toMutableList() ?: mutableListOf()
        buildMyBuildingPlace()?.let { list.add(it) }
        list
    }
    val selectedPlace: MutableLiveData<Pair<MapMarker, Place>> = MutableLiveData()
    val sheetExpanded: MutableLiveData<Boolean> = MutableLiveData(false)

    val selectedCategoryName: LiveData<String?> = Transformations.map(selectedPlace) { it?.second?.categories?.firstOrNull()?.name }
    val selectedPlaceName: LiveData<String?> = Transformations.map(selectedPlace) { it?.second?.name }
    /**
     * Joins street and descNumber with a space, then appends "/orientNumber" when present, e.g.
     * "Main", 12 and 4 give "Main 12/4"; with no descNumber the space stays, giving "Main /4".
     */
    val selectedPlaceAddress: LiveData<String?> = Transformations.map(selectedPlace) { pair ->
        pair?.second?.address?.let { address ->
            "${address.street} ${address.descNumber ?: ""}".let {
                address.orientNumber?.let { orientNumber -> "$it/$orientNumber" } ?: it
            }
        }
    }
    val hasUrl: LiveData<Boolean> = Transformations.map(selectedPlace) { it?.second?.url.isNullOrEmpty().not() }
    val hasPhone: LiveData<Boolean> = Transformations.map(selectedPlace) { it?.second?.phone.isNullOrEmpty().not() }
    val hasEmail: LiveData<Boolean> = Transformations.map(selectedPlace) { it?.second?.email.isNullOrEmpty().not() }
    val hasFax: LiveData<Boolean> = Transformations.map(selectedPlace) { it?.second?.facebook.isNullOrEmpty().not() }

    /**
     * These getters read the current selection directly and return null while nothing is selected.
     */
    val selectedPlaceUrl get() = selectedPlace.value?.second?.url
    val selectedPlacePhone get() = selectedPlace.value?.second?.phone
    val selectedPlaceEmail get() = selectedPlace.value?.second?.email
    val selectedPlaceFacebook get() = selectedPlace.value?.second?.facebook
    val selectedPlaceValue get() = selectedPlace.value?.second


    // Extra map entry for the user's own building, shown alongside the filtered places.
    private fun buildMyBuildingPlace(): Place? {
        // Returns null, so no extra entry is added, until the about data with a building is
        // loaded.
        val about = aboutRepository.itemData.value ?: return null
        val building = about.building ?: return null
        return Place(
            id = -1L,
            name = building.name ?: "",
            content = building.description,
            address = Address(street = building.address),
            gps = GeoPoint(BuildingConfig.buildingGpsLat, BuildingConfig.buildingGpsLng),
            categories = listOf(PlaceCategory(-1L, BaseApp.instance.getString(R.string.places_label_building), null)),
            icon = PlaceIconType.MY_BUILDING,
        )
    }

    fun openFilter() {
        sendAnalytics(
            action = "OpenFilterTap",
            context = "places",
        )
        // Clearing the selection makes the derived name and address null and every has-flag false.
        selectedPlace.postValue(null)
        aboutNavigator.openFilterScreen()
    }

}
