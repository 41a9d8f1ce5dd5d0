/*
 * Declares two navigation calls that take the same company id, floor id, optional list name,
 * position and optional shared-element extras.
 */
package settings

import androidx.navigation.fragment.FragmentNavigator

/**
 * Navigation of the neighbour screens.
 */
interface SettingsNavigator {
    fun navigateToDetail(companyId: Long, floorId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
    fun openFloorCompany(companyId: Long, floorId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
}
