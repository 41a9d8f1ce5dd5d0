/*
 * Sets a navigation action's destination to the dashboard resource id, then applies the package's
 * popUpTo helper with its default arguments.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import com.mitanix.swp.ui.nav.popUpTo as applyNavOptions
import eu.dralania.swp.aota1185.R

internal object CreateSwpGraphAction36_3 : (NavActionBuilder) -> Unit {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = R.id.navDashboard
        action.applyNavOptions()
    }
}
