/*
 * Backs a neighbour company detail screen, reading company and location ids from the arguments and
 * getting a repository built for those ids, which starts fetching at construction. Derived
 * LiveData turn the company into a rendered description and one flag per contact channel. Each
 * resume logs a detail view and refreshes the data if stale.
 */
package com.mitanix.feature_neighbours.ui.viewmodel

import android.os.Bundle
import android.text.Spanned
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.feature_neighbours.data.NeighboursCompanyRepository
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import settings.SettingsNavigator as NeighbourService

class NeighbourDetailViewModel(
    override val arguments: Bundle?
) : BaseSwpFragmentViewModel() {

    override val screenName get() = "ContentEvents"

    /**
     * getLong already yields 0 for an absent key, so the elvis only covers a null bundle.
     */
    private var companyId = arguments?.getLong("companyId") ?: 0L
    private var locationId = arguments?.getLong("locationId") ?: 0L

    private val service: NeighbourService by inject()
    /**
     * Resolved lazily; the init block touches it after both ids are set, so the repository
     * receives the argument values.
     */
    private val repository: NeighboursCompanyRepository by inject { parametersOf(companyId, locationId) }

    init {
        repository.autoFetch()
    }

    val companyDetail: LiveData<Company?> = repository.itemData
    val description: LiveData<Spanned> = Transformations.map(repository.itemData) {
        // A null company or null content gives a null description rather than an empty text.
        it?.content?.let { analyticsTracker.toMarkdown(it) }
    }
    /**
     * Each flag is false for a null company and for a null, empty or whitespace-only value.
     */
    val hasPhone: LiveData<Boolean> = Transformations.map(companyDetail) { !it?.phone.isNullOrBlank() }
    val hasEmail: LiveData<Boolean> = Transformations.map(companyDetail) { !it?.email.isNullOrBlank() }
    val hasWebsite: LiveData<Boolean> = Transformations.map(companyDetail) { !it?.url.isNullOrBlank() }
    val hasFacebook: LiveData<Boolean> = Transformations.map(companyDetail) { !it?.facebook.isNullOrBlank() }
    val hasLinkedin: LiveData<Boolean> = Transformations.map(companyDetail) { !it?.linkedin.isNullOrBlank() }

    fun trackAction(action: String) {
        sendAnalytics(context = "neighbour", action = action, id = companyId.toString())
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        trackAction("DetailView")
        // Runs on every resume, so returning to the screen may refetch the company.
        repository.refreshIfStale()
    }
}
