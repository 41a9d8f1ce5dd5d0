/*
 * Canteen navigation calls: open an item by id, list name, position and optional FragmentNavigator
 * extras, or open section 16.
 */
package canteen

import androidx.navigation.fragment.FragmentNavigator

/**
 * Navigation of the canteen screens.
 */
interface CanteenNavigator {
    fun openCanteenItem(id: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
    fun openCanteenItemAlt(id: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
    fun openSection16()
    fun openSection16Alt()
}
