/*
 * Targets raw destination id 11 instead of a generated resource id, then passes 5 to the package's
 * popUpTo helper.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import com.mitanix.swp.ui.nav.popUpTo as navigatePopUpTo

private object NavigateTo11PopTo5 : (NavActionBuilder) -> Unit {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = 11
        action.navigatePopUpTo(5)
    }
}
