/*
 * Builds one ViewPager page per EventListType and creates each EventListFragment lazily, the first
 * time that page is asked for. Page titles come from the type's string resource. setListTypes
 * replaces every page and drops any fragments created so far.
 */
package event

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.mitanix.component_event.domain.entity.EventListType
import com.mitanix.feature_event.ui.view.EventListFragment

class EventPagerAdapter(
    private val context: Context?,
    fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Holds each list type with its fragment, or null until getItem first builds it.
     */
    private var pages = mutableListOf<Pair<EventListType, EventListFragment?>>()

    override fun getItem(position: Int): Fragment {
        // Creates the fragment on first request and stores it, so later calls for that position
        // return the same instance.
        if (pages[position].second == null) {
            pages[position] = Pair(pages[position].first, EventListFragment.newInstance(pages[position].first))
        }
        return pages[position].second!!
    }

    override fun getCount() = pages.size

    override fun getPageTitle(position: Int): CharSequence? {
        // Null when the type has no title resource or no context was given.
        return pages[position].first.typeNameResId?.let { context?.getString(it) }
    }

    fun setListTypes(forumListTypes: List<EventListType>) {
        // New pairs start with null fragments, so getItem builds fresh ones.
        pages = forumListTypes.map { Pair(it, null as EventListFragment?) }.toMutableList()
        notifyDataSetChanged()
    }
}
