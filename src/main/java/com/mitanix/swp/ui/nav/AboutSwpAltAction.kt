/*
 * Sets a NavActionBuilder's destination to the generated resource id R.id.navAboutSwp.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import eu.dralania.swp.aota1185.R
import kotlin.jvm.internal.Lambda

internal object AboutSwpAltAction : Lambda<Unit>(1), (NavActionBuilder) -> Unit {
    fun applyDestination(builder: NavActionBuilder) {
        builder.destinationId = R.id.navAboutSwp
    }

    /**
     * The function-call entry point forwards the builder to applyDestination unchanged.
     */
    override fun invoke(builder: NavActionBuilder) {
        applyDestination(builder)
    }
}
