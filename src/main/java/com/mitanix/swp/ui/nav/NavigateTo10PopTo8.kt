/*
 * Targets raw destination id 10 instead of a generated resource id, then passes 8 to the package's
 * popUpTo helper.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import com.mitanix.swp.ui.nav.popUpTo as navigatePopUpTo

private object NavigateTo10PopTo8 : (NavActionBuilder) -> Unit {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = 10
        action.navigatePopUpTo(8)
    }
}
