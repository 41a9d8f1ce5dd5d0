/*
 * Sets a NavActionBuilder's destination to the generated resource id R.id.navMenu rather than to a
 * literal number.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import eu.dralania.swp.aota1185.R
import kotlin.jvm.internal.Lambda

internal object MenuAction : Lambda<Unit>(1), (NavActionBuilder) -> Unit {
    fun applyDestination(builder: NavActionBuilder) {
        builder.destinationId = R.id.navMenu
    }

    /**
     * Lets the object be passed as a builder block; it forwards to applyDestination.
     */
    override fun invoke(builder: NavActionBuilder) {
        applyDestination(builder)
    }
}
