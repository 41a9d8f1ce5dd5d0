/*
 * Sends a navigation action to the dashboard destination, then passes the raw number 12 to the
 * package's popUpTo helper.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import eu.dralania.swp.aota1185.R
import com.mitanix.swp.ui.nav.popUpTo as navigatePopUpTo

private object NavigateDashboardPopTo12 : (NavActionBuilder) -> Unit {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = R.id.navDashboard
        action.navigatePopUpTo(12)
    }
}
