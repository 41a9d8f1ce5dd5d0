/*
 * Wraps the inclusive flag as a reusable popUpTo block; when true, the popUpTo destination itself
 * is popped too.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.PopUpToBuilder

class PopUpToInclusive(private val inclusive: Boolean) : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpToBuilder: PopUpToBuilder) = definePopUpTo(popUpToBuilder)

    fun definePopUpTo(popUpToBuilder: PopUpToBuilder) {
        popUpToBuilder.inclusive = inclusive
    }
}
