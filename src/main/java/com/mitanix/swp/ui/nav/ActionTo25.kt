/*
 * Points a NavActionBuilder at the literal destination id 25 and sets nothing else.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal object ActionTo25 : Lambda<Unit>(1), (NavActionBuilder) -> Unit {
    fun applyDestination(builder: NavActionBuilder) {
        builder.destinationId = 25
    }

    /**
     * Runs applyDestination when the object is invoked as a builder block.
     */
    override fun invoke(builder: NavActionBuilder) {
        applyDestination(builder)
    }
}
