/*
 * Shows an offline-capable forum list whose kind comes from the view model's listType and whose
 * rows are built by ForumItemAdapter. newInstance stores the list type as a string, plus a flag
 * saying whether an item was just created. Card taps go straight to viewModel.onCardTapped. Lists
 * that span more than a single page get extra top padding once the base view is built.
 */
package com.mitanix.feature_forum.ui.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.baseapp.ui.view.fragment.BaseSwpListToolbarFragment
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.feature_forum.ui.adapter.ForumItemAdapter
import com.mitanix.feature_forum.ui.viewmodel.ForumListViewModel
import app.forum.databinding.ForumListBinding
import org.jetbrains.anko.support.v4.withArguments
import app.domain.forum.ForumListItem
import org.jetbrains.anko.dimen
import eu.dralania.swp.aota1185.R.dimen as DimenIds
import eu.dralania.swp.aota1185.R.layout as ForumDataBindingIds
import eu.dralania.swp.aota1185.R.string as ForumStrings
import eu.dralania.swp.aota1185.R.id as ForumViewIds

class ForumListFragment : BaseSwpListToolbarFragment<ForumListBinding, ForumListViewModel, ForumListItem>(ForumListViewModel::class, ForumDataBindingIds.forum_list_fragment) {

    companion object {
        fun newInstance(forumListType: ForumListType, forumItemCreated: Boolean) = ForumListFragment().withArguments(
                "forumListType" to forumListType.toString(),
                "forumItemCreated" to forumItemCreated
        )
    }

    override val screenName: String? = null

    override val offlineEnabled = true

    override val moduleType: OfflineScreenModuleType
        get() = OfflineScreenModuleType.FORUM

    override val screenType: OfflineScreenView.ScreenType
        get() = OfflineScreenView.ScreenType.ONLY_OFFLINE_SCREEN

    /**
     * The value is computed lazily on first access. A null typeNameResId falls back to the generic
     * forum title.
     */
    private val toolbarTitleResId: Int? by lazy { viewModel.listType.typeNameResId ?: ForumStrings.forumTitle }

    override val titleResId: Int? get() = toolbarTitleResId

    /**
     * Collapsing is enabled only for single-page lists, the same case in which onViewCreated adds
     * no top padding.
     */
    override val isCollapsingEnabled: Boolean by lazy { viewModel.isSinglePage }

    override val adapter: ForumItemAdapter by lazy {
        // The adapter receives the list type's enum name and forwards every card tap with its
        // item, post id, type and extras.
        ForumItemAdapter(viewModel.listType.name) { item, postId, type, extras -> viewModel.onCardTapped(item, postId, type, extras) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!viewModel.isSinglePage) {
            with(this.view?.findViewById<View>(ForumViewIds.rvList) as RecyclerView) {
                // Only the top padding is replaced, with forum_list_padding_top in pixels; the
                // other three sides keep their current values.
                requireActivity().dimen(DimenIds.forum_list_padding_top).apply {
                    setPadding(paddingLeft, this, paddingRight, paddingBottom)
                }
            }
        }
    }
}
