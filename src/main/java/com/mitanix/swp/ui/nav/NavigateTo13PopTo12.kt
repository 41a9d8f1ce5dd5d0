/*
 * Targets raw destination id 13 instead of a generated resource id, then passes 12 to the
 * package's popUpTo helper.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import com.mitanix.swp.ui.nav.popUpTo as navigatePopUpTo

private object NavigateTo13PopTo12 : (NavActionBuilder) -> Unit {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = 13
        action.navigatePopUpTo(12)
    }
}
