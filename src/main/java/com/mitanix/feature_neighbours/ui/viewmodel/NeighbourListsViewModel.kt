/*
 * Provides the location options for the neighbour tabs: locations are fetched at construction,
 * refetched on resume when stale, and mapped to id-name pairs.
 */
package com.mitanix.feature_neighbours.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.BaseApp
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.feature_neighbours.data.NeighboursLocationListRepository
import org.koin.core.component.inject
import eu.dralania.swp.aota1185.R.string as NeighbourStringIds

class NeighbourListsViewModel : BaseFragmentViewModel() {

    private val locationRepository: NeighboursLocationListRepository by inject()
    /**
     * A null list maps to an empty option list; otherwise two locations give three options, the
     * extra one first.
     */
    private val locations = locationRepository.listData

    init {
        locationRepository.autoFetch()
    }

    // Prepends an extra option with id -1 ahead of the locations
    val locationOptions: LiveData<List<Pair<Long, String>>> = Transformations.map(locations) { locations ->
        locations?.map { it.id to it.name }?.toMutableList()
            ?.apply { add(0, -1L to BaseApp.instance.getString(NeighbourStringIds.all)) } ?: listOf()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        // Runs on each resume, but only fetches when the repository judges its data stale.
        locationRepository.fetchIfStale()
    }
}
