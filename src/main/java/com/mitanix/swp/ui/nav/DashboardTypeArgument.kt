/*
 * Declares a navigation argument typed as the DashboardType enum, falling back to PROFILE when the
 * caller passes no value.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.mitanix.baseapp.domain.entity.DashboardType

internal data object DashboardTypeArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(p1: NavArgumentBuilder) = p1.invoke()
}

private fun NavArgumentBuilder.invoke() {
    type = NavType.EnumType(DashboardType::class.java)
    defaultValue = DashboardType.PROFILE
}
