/*
 * Declares an enum argument of type DashboardType; EnumType is built from the enum's Java class,
 * and the default ABOUT lets callers omit the argument.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.mitanix.baseapp.domain.entity.DashboardType

internal object CreateSwpGraph3_1 : (NavArgumentBuilder) -> Unit {

    override operator fun invoke(builder: NavArgumentBuilder): Unit = builder.configureArgument()

    private fun NavArgumentBuilder.configureArgument() {
        type = NavType.EnumType(DashboardType::class.java)
        defaultValue = DashboardType.ABOUT
    }
}
