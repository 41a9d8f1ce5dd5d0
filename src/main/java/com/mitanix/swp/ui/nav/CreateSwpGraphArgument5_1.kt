/*
 * Declares a navigation argument typed as the DashboardType enum, which falls back to
 * NEIGHBOURHOOD when the navigating caller passes no value for it.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.mitanix.baseapp.domain.entity.DashboardType

internal object CreateSwpGraphArgument5_1 : (NavArgumentBuilder) -> Unit {
    override fun invoke(argument: NavArgumentBuilder) {
        argument.type = NavType.EnumType(DashboardType::class.java)
        argument.defaultValue = DashboardType.NEIGHBOURHOOD
    }
}
