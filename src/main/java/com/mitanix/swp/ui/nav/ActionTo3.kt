/*
 * Targets destination id 3 and then applies the popUpTo extension, imported here under the alias
 * addNavArguments.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import com.mitanix.swp.ui.nav.popUpTo as addNavArguments
import kotlin.jvm.internal.Lambda

internal object ActionTo3 : Lambda<Unit>(1), (NavActionBuilder) -> Unit {
    fun applyDestination(builder: NavActionBuilder) {
        // The destination is assigned first, then the extension runs on the same builder.
        builder.destinationId = 3
        builder.addNavArguments()
    }

    /**
     * Used as the builder block; forwards to applyDestination.
     */
    override fun invoke(builder: NavActionBuilder) {
        applyDestination(builder)
    }
}
