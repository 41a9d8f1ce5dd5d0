/*
 * Backs one event list page, selected by the EventListType name in its arguments. The type picks
 * both the analytics context and the Koin-qualified repository, so each list type gets its own
 * repository binding. Card taps are logged as "CardTap" and then routed through the navigator to
 * the detail screen.
 */
package com.mitanix.feature_event.ui.viewmodel

import android.os.Bundle
import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import com.mitanix.component_event.domain.entity.Event
import com.mitanix.component_event.domain.entity.EventListType
import com.mitanix.feature_event.data.EventListRepository
import navigation.Navigator as EventNavigator
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class EventListViewModel(override val arguments: Bundle?) :
    BaseSwpListFragmentViewModel<EventListRepository>() {

    //region Setup

    fun getArgs() = arguments
    /**
     * A missing "eventListType" argument throws a plain Exception, and an unknown name makes
     * valueOf throw IllegalArgumentException; both happen on first access.
     */
    val eventListType by lazy {
        val name = getArgs()?.getString("eventListType") ?: throw Exception()
        EventListType.valueOf(name)
    }
    private val contentType = "ContentEvents"
    override val screenName = contentType
    override val analyticsContext by lazy { eventListType.analyticsContext }
    private val refreshAction = "RefreshSwiped"
    override val refreshActionName: String = refreshAction
    private val moreLoadAction = "MoreLoad"
    override val loadMoreActionName: String = moreLoadAction

    //endregion
    private val navigator by inject<EventNavigator>()
    /**
     * The qualifier is the enum's toString. Resolving the repository therefore forces
     * eventListType and fails the same way if the argument is bad.
     */
    override val repository: EventListRepository by inject(named(eventListType.toString()))

    //region Internal
    fun openEventDetail(
        event: Event,
        transitionName: String?,
        collapseHideLogInId: Int,
        extras: FragmentNavigator.Extras?
    ) {
        // This is captured in a local before the call, so the lazy analyticsContext is read once
        // here.
        val analyticsContext = this.analyticsContext
        this.sendAnalytics(
            id = event.id.toString(),
            action = "CardTap",
            context = analyticsContext
        )

        // Navigation runs after the analytics call and passes the tapped event's id plus the
        // shared-element transition name and extras unchanged.
        navigator.navigateToEventDetail(
            eventId = event.id,
            uniqueTransitionName = transitionName,
            collapseHideLogInId = collapseHideLogInId,
            replacementFragmentExtras = extras
        )
    }
    //endregion
}
