/*
 * Supplies one neighbour-list page per location for a pager, titled with the location's name and
 * given its id as the locationId argument. Only the current fragment is resumed.
 */
package ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import org.jetbrains.anko.support.v4.withArguments
import com.mitanix.feature_neighbours.ui.view.NeighbourListFragment

/**
 * Фрагменты создаём, сами для того, чтобы у них был бандл аргументов и можно было передавать locationId
 */
class NeighbourPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Each pair holds a location id and its title. A null list gives zero pages.
     */
    private var locations: List<Pair<Long, String>>? = null

    override fun getPageTitle(position: Int): CharSequence? = locations?.get(position)?.second

    override fun getItem(position: Int): Fragment = NeighbourListFragment().withArguments("locationId" to locations?.get(position)?.first)

    override fun getCount(): Int = locations?.size ?: 0

    /**
     * notifyDataSetChanged makes the pager read the count and the titles again.
     */
    fun setLocations(locations: List<Pair<Long, String>>?){
        this.locations = locations
        notifyDataSetChanged()
    }
}
