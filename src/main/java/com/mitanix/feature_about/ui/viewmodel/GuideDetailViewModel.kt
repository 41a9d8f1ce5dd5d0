/*
 * Shows one guide, chosen by the id in the arguments, from a GuideDetailRepository created for
 * that id. The guide text is turned into Spanned markdown, and each resume asks the repository to
 * refresh if stale.
 */
package com.mitanix.feature_about.ui.viewmodel

import android.os.Bundle
import android.text.Spanned
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.evmedex.data.repository.GuideDetailRepository
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class GuideDetailViewModel(
    override val arguments: Bundle?,
) : BaseSwpFragmentViewModel() {
    override val screenName: String? = null
    /**
     * A missing Bundle or missing key both give id 0, which is still passed to the repository.
     */
    private val guideItemId = arguments?.getLong("guideItemId") ?: 0

    private val repository: GuideDetailRepository by inject { parametersOf(guideItemId) }
    val guide = repository.itemData
    val guideMarkdown: LiveData<Spanned?> = Transformations.map(guide) { guide -> guide?.text?.let { analyticsTracker.toMarkdown(it) } }
    val isLoading: LiveData<Boolean> = repository.initialLoading

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        repository.refreshIfStale()
    }
}
