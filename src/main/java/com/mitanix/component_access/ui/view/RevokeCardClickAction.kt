package com.mitanix.component_access.ui.view

import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.AccessActions

internal object RevokeCardClickAction : () -> Unit {
    override fun invoke() {
        // Sends the revoke request to DralaniaAccess, which handles the card from there.
        DralaniaAccess.performAccessAction(AccessActions.REVOKE_CARD)
    }
}
