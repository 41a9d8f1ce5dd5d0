// Stand-in for the mobile-keys SDK's BleSupportHelper (see stubs/README.md): whether the phone has Bluetooth LE
// and whether it is switched on, read from the platform.
package com.assaabloy.mobilekeys.api.ble

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager

object BleSupportHelper {
    @JvmStatic
    fun supportsBle(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)

    @JvmStatic
    fun isBleEnabled(context: Context): Boolean =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.isEnabled == true
}
