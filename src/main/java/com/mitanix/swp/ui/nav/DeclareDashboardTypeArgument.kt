/*
 * Declares a navigation argument typed as the DashboardType enum but sets no default, unlike the
 * PROFILE fallback in DashboardTypeArgument.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.mitanix.baseapp.domain.entity.DashboardType

internal data object DeclareDashboardTypeArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(p1: NavArgumentBuilder) = p1.invoke()
}

private fun NavArgumentBuilder.invoke() {
    type = NavType.EnumType(DashboardType::class.java)
}
