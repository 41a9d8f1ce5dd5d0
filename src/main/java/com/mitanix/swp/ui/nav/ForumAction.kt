/*
 * Points a navigation action at the forum destination's resource id without setting any pop
 * behavior.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import eu.dralania.swp.aota1185.R.id as ResourceIds

internal data object ForumAction : (NavActionBuilder) -> Unit {override fun invoke(p1: NavActionBuilder) = navigateToForum(p1)}

private fun navigateToForum(action: NavActionBuilder) {
    action.destinationId = ResourceIds.navForum
}
