/*
 * Sets the destination of a NavActionBuilder to the literal id 50.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal object ActionTo50 : Lambda<Unit>(1), (NavActionBuilder) -> Unit {
    fun applyDestination(builder: NavActionBuilder) {
        builder.destinationId = 50
    }

    /**
     * Makes the object usable as a builder block by delegating to applyDestination.
     */
    override fun invoke(builder: NavActionBuilder) {
        applyDestination(builder)
    }
}
