/*
 * Drives a forum list chosen by the forumListType argument. That string names the Koin qualifier
 * for the injected repository and is parsed into a ForumListType for analytics. Card taps log an
 * event and then open the item.
 */
package com.mitanix.feature_forum.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import com.mitanix.component_forum.data.repository.ForumListRepository
import com.mitanix.component_forum.domain.entity.ForumListType
import forum.ForumNavigator
import app.domain.forum.ForumListItem
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ForumListViewModel(
    override val arguments: Bundle?
) : BaseSwpListFragmentViewModel<ForumListRepository>(
){

    override val screenName: String = EVENT_CATEGORY
 override val refreshActionName: String = REFRESH_EVENT
 override val loadMoreActionName: String = LOAD_MORE_EVENT
 override val analyticsContext: String by lazy {
        listType.analyticsContext.orEmpty()
    }

    /**
     * A missing Bundle or key throws NullPointerException, and Koin fails if no definition has
     * this name.
     */
    override val repository: ForumListRepository by inject(named(arguments?.getString("forumListType")!!))

    private val navigator: ForumNavigator by inject()

    val argumentBundle get() = arguments

    /**
     * A missing key throws a plain Exception, and an unknown name makes valueOf throw.
     * analyticsContext reads this, so it can fail the same way.
     */
    val listType: ForumListType by lazy{
        arguments?.getString(
            "forumListType")?.let { ForumListType.valueOf(it) }?: throw Exception()
    }

    /**
     * getBoolean returns false for a missing key, and the elvis covers a null Bundle.
     */
    val isSinglePage by lazy{
        arguments?.getBoolean("singlePage")?: false
    }

    init {
        // Read but not used
        arguments?.getBoolean("forumItemCreated")
    }

    /**
     * The analytics call accepts a null itemId. The later !! throws if itemType or itemId is null,
     * after the event has already been sent.
     */
    fun onCardTapped(forumListItem: ForumListItem, upButtonBehaviourParam: String?, entryTypeParam: Int, animationParam: FragmentNavigator.Extras?) {
        sendAnalytics(
            id = forumListItem.itemId?.toString(),
            action = "CardTap",
            context = analyticsContext
        )
        navigator.openItem(
            forumListItem.itemType!!,
            forumListItem.itemId!!,
            upButtonBehaviourParam,
            entryTypeParam,
            animationParam
        )
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }


    companion object {

        private const val LOAD_MORE_EVENT = "MoreLoad"
        private const val EVENT_CATEGORY = "ContentEvents"
        private const val REFRESH_EVENT = "RefreshSwiped"
    }
}
