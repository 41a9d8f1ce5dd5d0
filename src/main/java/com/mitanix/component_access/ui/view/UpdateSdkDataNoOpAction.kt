/*
 * Callback that does nothing, for callers that require an update action.
 */
package com.mitanix.component_access.ui.view

object UpdateSdkDataNoOpAction : () -> Unit {
    override fun invoke() {
    }
}
