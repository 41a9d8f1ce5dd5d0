/*
 * Declares the navigation calls of the about screens; an implementation picks each destination.
 */
package navigation

import androidx.navigation.fragment.FragmentNavigator

/**
 * Navigation of the about screens: building info, guides, amenities map and retailers.
 */
interface AboutNavigator {
    fun openAboutSwp()
    fun openAboutApp(extras: FragmentNavigator.Extras?)
    fun openAboutBuilding(extras: FragmentNavigator.Extras?)
    fun openGuides()
    fun openLocations()
    fun openFilterScreen()
    fun navigateBack()
    fun openSupport()
    fun openLegal()
    /**
     * This call and the four after it take an item id, its list name, its position and optional
     * shared-element extras. openGuideItemAlt and the two place-list calls accept a null position,
     * and openPlaceListAlt also accepts a null id.
     */
    fun openGuideDetail(id: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
    fun openGuideItemAlt(id: Long, listName: String?, position: Int?, extras: FragmentNavigator.Extras?)
    fun navigateToPlaceDetailFragment(id: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
    fun openPlaceList(id: Long, listName: String?, position: Int?, extras: FragmentNavigator.Extras?)
    fun openPlaceListAlt(id: Long?, listName: String?, position: Int?, extras: FragmentNavigator.Extras?)
    fun closeFilter()
}
