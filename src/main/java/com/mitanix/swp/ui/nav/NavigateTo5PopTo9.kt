/*
 * Targets raw destination id 5 instead of a generated resource id, then passes 9 to the package's
 * popUpTo helper.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import com.mitanix.swp.ui.nav.popUpTo as navigatePopUpTo

private object NavigateTo5PopTo9 : (NavActionBuilder) -> Unit {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = 5
        action.navigatePopUpTo(9)
    }
}
