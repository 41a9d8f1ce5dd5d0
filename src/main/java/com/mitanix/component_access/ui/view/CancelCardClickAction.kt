package com.mitanix.component_access.ui.view

import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.AccessActions

internal object CancelCardClickAction : () -> Unit {
    override fun invoke() {
        // Sends the cancel request to DralaniaAccess, which handles the card from there.
        DralaniaAccess.performAccessAction(AccessActions.CANCEL_CARD)
    }
}
