/*
 * Exposes the building about-screen data as LiveData derived from the repository's itemData
 * stream. Each field maps that stream, or a field already derived from it, so all of them update
 * together whenever the repository emits. hasArchitectName and hasFacts chain off architect and
 * facts, and gallery chains off building.
 */
package com.mitanix.feature_about.ui.viewmodel

import android.text.Spanned
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.evmedex.data.repository.BuildingInfoDetailRepository
import com.mitanix.evmedex.domain.entity.AboutArchitect
import com.mitanix.evmedex.domain.entity.AboutBuilding
import com.mitanix.evmedex.domain.entity.AboutFact
import org.koin.core.component.inject

class BuildingInfoViewModel : BaseSwpFragmentViewModel() {
    override val screenName: String? = null
    private val repository by inject<BuildingInfoDetailRepository>()

    val building: LiveData<AboutBuilding> = Transformations.map(repository.itemData) { it?.building }
    /**
     * Only the building description goes through analyticsTracker.toMarkdown; a null item,
     * building or description yields null without calling it.
     */
    val buildingMarkdown: LiveData<Spanned?> = Transformations.map(repository.itemData) { about -> about?.building?.description?.let { analyticsTracker.toMarkdown(it) } }
    val architect: LiveData<AboutArchitect> = Transformations.map(repository.itemData) { it?.architect }
    val facts: LiveData<List<AboutFact>> = Transformations.map(repository.itemData) { it?.facts }
    val hasArchitectName: LiveData<Boolean> = Transformations.map(architect) { it?.name?.isNotEmpty() ?: false }
    val hasFacts: LiveData<Boolean> = Transformations.map(facts) { !it.isNullOrEmpty() }
    val gallery: LiveData<List<Image>?> = Transformations.map(building) { building -> building?.gallery }
}
