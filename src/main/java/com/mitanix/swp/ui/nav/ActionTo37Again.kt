/*
 * Configures a NavActionBuilder so its action targets the literal destination id 37.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal object ActionTo37Again : Lambda<Unit>(1), (NavActionBuilder) -> Unit {
    fun applyDestination(builder: NavActionBuilder) {
        builder.destinationId = 37
    }

    /**
     * Makes the object usable as a builder lambda by forwarding to applyDestination.
     */
    override fun invoke(builder: NavActionBuilder) {
        applyDestination(builder)
    }
}
