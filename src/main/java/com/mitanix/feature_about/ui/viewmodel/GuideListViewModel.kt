/*
 * Drives the guide list: the base list view model uses the injected GuidesRepository and the
 * analytics names set here for screen, refresh and load-more events.
 */
package com.mitanix.feature_about.ui.viewmodel

import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import com.mitanix.evmedex.data.repository.GuidesRepository
import com.mitanix.evmedex.domain.entity.Guide
import navigation.AboutNavigator
import org.koin.core.component.inject

class GuideListViewModel: BaseSwpListFragmentViewModel<GuidesRepository>() {
    override val screenName: String = "ContentEvents"

    override val analyticsContext: String = "guides"
    override val refreshActionName: String = "RefreshSwiped"
    override val loadMoreActionName: String = "MoreLoad"
    private val listService: AboutNavigator by inject()
    override val repository: GuidesRepository by inject()

    /**
     * Records a CardTap event for the guide's id, then asks AboutNavigator to open its detail,
     * passing the list position and navigator extras through unchanged.
     */
    fun openGuide(guide: Guide, analyticsAction: String?, elementIndex: Int, tracking: FragmentNavigator.Extras?) {
        this.sendAnalytics(id = guide.id.toString(), action = "CardTap", context = "guide")
        listService.openGuideDetail(guide.id, analyticsAction, elementIndex, tracking)
    }
}
