/*
 * Sets a NavActionBuilder's destination to the literal id 37 and nothing else.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal object ActionTo37 : Lambda<Unit>(1), (NavActionBuilder) -> Unit {
    fun applyDestination(builder: NavActionBuilder) {
        builder.destinationId = 37
    }

    /**
     * Invoking the object as a function delegates to applyDestination.
     */
    override fun invoke(builder: NavActionBuilder) {
        applyDestination(builder)
    }
}
