/*
 * Types a navigation argument as the DashboardType enum, so incoming strings are matched against
 * its constant names, and makes it AMENITIES when absent.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.mitanix.baseapp.domain.entity.DashboardType

private object DefineDashboardTypeArgDefaultAmenities : (NavArgumentBuilder) -> Unit {
    override fun invoke(argument: NavArgumentBuilder) {
        argument.type = NavType.EnumType(DashboardType::class.java)
        argument.defaultValue = DashboardType.AMENITIES
    }
}
