/*
 * Sets only the action's destination, raw id 15, with no popUpTo call.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

private object NavigateTo15 : (NavActionBuilder) -> Unit {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = 15
    }
}
