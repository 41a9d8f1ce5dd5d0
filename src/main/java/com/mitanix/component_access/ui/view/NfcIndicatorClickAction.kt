/*
 * Click callback that opens the system NFC settings screen, started from the context given at
 * construction.
 */
package com.mitanix.component_access.ui.view

import android.content.Context
import android.content.Intent
import android.provider.Settings

internal class NfcIndicatorClickAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        context.startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
    }
}
