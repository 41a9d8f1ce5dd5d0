/*
 * Backs a tab pager with one `ForumListFragment` per `ForumListType`. Each fragment is created on
 * first request and cached beside its type in `tabs`. `setForumListTypes` replaces every tab with
 * a fragment-less pair and notifies the pager. With `BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT`, only
 * the visible page's fragment reaches the resumed state.
 */
package com.mitanix.feature_forum.ui.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter as z_2
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.feature_forum.ui.view.ForumListFragment

class ForumListPagerAdapter(private val context: Context?,
                            fm: FragmentManager,
                            private val isCompact: Boolean): z_2(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private var tabs: MutableList<Pair<ForumListType, ForumListFragment?>> = mutableListOf()

    override fun getCount() = tabs.size

    override fun getPageTitle(position: Int): CharSequence? {
        val titleRes = tabs[position].first.typeNameResId
        // A tab has no title when its type has no name resource or the adapter was given no
        // context.
        return if (titleRes != null && context != null) {
            context.getString(titleRes)
        } else {
            null
        }
    }

    override fun getItem(position: Int): Fragment {
        val existingFragment = tabs[position].second
        return if (existingFragment == null) {
            val newFragment = ForumListFragment.newInstance(tabs[position].first, isCompact)
            // The new fragment is stored so that later calls for this position return the same
            // instance.
            tabs[position] = tabs[position].first to newFragment
            newFragment
        } else {
            existingFragment
        }
    }

    fun setForumListTypes(forumListTypes: List<ForumListType>) {
        // Previously cached fragments are discarded, so the next `getItem` builds fresh ones with
        // the current `isCompact`.
        tabs = forumListTypes.map { it to null }.toMutableList()
        this.notifyDataSetChanged()
    }

}
