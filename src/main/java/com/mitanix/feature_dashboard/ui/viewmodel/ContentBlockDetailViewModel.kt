/*
 * Exposes one content block to a detail screen as LiveData, loaded by a repository keyed on the id
 * and dashboard type read from the fragment arguments. Photos, the markdown body and the presence
 * flags are mapped from the repository's item LiveData, so they update whenever it emits. Each
 * resume asks the repository for a refresh if stale.
 */
package com.mitanix.feature_dashboard.ui.viewmodel

import android.os.Bundle
import android.text.Spanned
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.feature_dashboard.data.repository.ContentBlockRepository
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ContentBlockDetailViewModel(
    override val arguments: Bundle?
) : BaseSwpFragmentViewModel() {

    /**
     * A missing bundle or key yields 0L.
     */
    private var contentBlockId: Long = arguments?.getLong("contentBlockId") ?: 0L
    /**
     * Falls back to MAINBOARD when the value is absent or not a DashboardType.
     */
    private val dashboardType: DashboardType = arguments?.getSerializable("dashboardType") as? DashboardType
        ?: DashboardType.MAINBOARD

    override val screenName = "ContentContentBlock"

    /**
     * Resolved on first access, which happens during construction at the loading field, so both
     * key fields must be initialized above it.
     */
    private val repository: ContentBlockRepository by inject { parametersOf(dashboardType, contentBlockId) }

    val loading: MutableLiveData<Boolean> = repository.fetchingState
    val contentBlock = repository.itemData

    val photos: LiveData<List<Image>> =
        Transformations.map(contentBlock) { it?.photos }

    // Body text rendered from markdown
    val body: LiveData<Spanned> =
        Transformations.map(contentBlock) { it?.body?.let { analyticsTracker.toMarkdown(it) } }

    /**
     * True only when phoneNumber is non-null and not blank; a null block gives false.
     */
    val hasHeadline: LiveData<Boolean> =
        Transformations.map(contentBlock) { it?.phoneNumber?.isNotBlank() == true }

    val hasLink: LiveData<Boolean> =
        Transformations.map(contentBlock) { it?.website?.isNotBlank() == true }

    val hasFooter: LiveData<Boolean> =
        Transformations.map(contentBlock) { it?.facebook?.isNotBlank() == true }

    val hasCaption: LiveData<Boolean> =
        Transformations.map(contentBlock) { it?.email?.isNotBlank() == true }

    fun trackAction(action: String) {
        sendAnalytics(id = contentBlockId.toString(), action = action, context = "contentBlock")
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        repository.refreshIfStale()
    }
}
