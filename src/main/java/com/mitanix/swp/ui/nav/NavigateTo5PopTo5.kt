/*
 * Targets raw destination id 5 and hands that same value, 5, to the package's popUpTo helper.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import com.mitanix.swp.ui.nav.popUpTo as navigatePopUpTo

private object NavigateTo5PopTo5 : (NavActionBuilder) -> Unit {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = 5
        action.navigatePopUpTo(5)
    }
}
