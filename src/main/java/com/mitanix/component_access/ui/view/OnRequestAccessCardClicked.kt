/*
 * Click handler for the request-card button that decides whether issuing may start. While the card
 * is loading, or when the device has neither Bluetooth nor NFC, it shows a toast and stops. It
 * then requires a network connection. Finally it either starts issuing through the card view or
 * records a location request and shows the location dialog at most once.
 */
package com.mitanix.component_access.ui.view

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.nfc.NfcAdapter
import android.view.View
import com.google.android.material.button.MaterialButton
import com.mitanix.base.device.extension.isNetworkAvailable
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.CardState
import extensions.hasPermission
import resources.R
import splitties.toast.longToast

fun MaterialButton.onRequestAccessCardClicked(
    cardView: AccessCardView,
    rootView: View,
) {
    val cardState = DralaniaAccess.cardState
    val context = context
    // Both adapters must be missing to block here, so a device with only one of them passes.
    if (cardState.value == CardState.Loading || (
                BluetoothAdapter.getDefaultAdapter() == null && NfcAdapter.getDefaultAdapter(context) == null)
    ) {
        if (context != null) {
            // The branches are checked in order, so the loading message wins when both blocking
            // conditions hold.
            when {
                cardState.value == CardState.Loading -> {
                    // Toast message informing that the card is being issued
                    context.longToast(context.getString(R.string.access_label_issuingCard))
                }
                android.bluetooth.BluetoothAdapter.getDefaultAdapter() == null -> {
                    // Toast message informing that no Bluetooth adapter is available
                    context.longToast(context.getString(R.string.label_bluetoothDisabled))
                }
                android.nfc.NfcAdapter.getDefaultAdapter(context) == null -> {
                    // Toast message informing that no NFC adapter is available
                    context.longToast(context.getString(R.string.access_card_label_nfcOff))
                }
            }
        }
        return
    }
    if(isNetworkAvailable()) {
        // All operands are evaluated, no short-circuiting
        val hasLocationPermissions = (
                !cardView.cardViewModel.isBleSupported() or
                        (
                                !cardView.cardViewModel.hasKnownCardProvider() or (
                                        context.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                                ) or
                                        (context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
                                )
                )
        if (hasLocationPermissions) {
            cardView.onIssueCardClicked(rootView)
        } else {
            // The request flag is set on every denied click, while the shown flag lets the dialog
            // open only on the first one.
            cardView.isLocationRequested = true
            if (!cardView.isLocationPermissionShown) {
                cardView.isLocationPermissionShown = true
                cardView.locationDialog?.show()
            }
        }
    } else {
        // Toast message informing that no internet connection is available
        context?.let {
            it.longToast(it.getString(R.string.global_error_noNetwork))
        }
    }
}
