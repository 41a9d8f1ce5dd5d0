/*
 * Targets the forum destination like ForumAction, and also calls the popUpTo helper with
 * popUpToDest set to 31, leaving any other parameter at its default.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import com.mitanix.swp.ui.nav.popUpTo as setNavigationOptions
import eu.dralania.swp.aota1185.R.id as ResourceIds

internal data object ForumActionWithArgs : (NavActionBuilder) -> Unit {override fun invoke(p1: NavActionBuilder) = navigateToForum(p1)}

private fun navigateToForum(action: NavActionBuilder) {
    action.destinationId = ResourceIds.navForum
    action.setNavigationOptions(popUpToDest = 31)
}
