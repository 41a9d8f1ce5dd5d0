/*
 * Chooses between a network opening and BLE for a trigger. False means the network action ran, or
 * the do-not-open path was taken. True means neither was taken, which leaves the BLE path to the
 * caller.
 */
package gallera

import android.content.Context
import com.assaabloy.mobilekeys.api.ble.NetworkTriggerHelper
import com.assaabloy.mobilekeys.api.ble.OpeningTrigger
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.internal.DoNotOpenNetworkAction
import com.assaabloy.mobilekeys.api.ble.internal.DoOpenNetworkAction

object OpeningDecider {

    @JvmStatic
    fun handleOpeningTrigger(context: Context?, trigger: OpeningTrigger, type: OpeningType, reader: Reader, doOpenNetworkAction: DoOpenNetworkAction, doNotOpenNetworkAction: DoNotOpenNetworkAction?): Boolean {
        if (trigger.connectionMode == OpeningTrigger.ConnectionMode.BLE_ONLY) {
            return true
        }
        // A null context skips the platform check and counts as having a network; the reader must
        // also support the network.
        var hasNetwork = context == null || NetworkTriggerHelper.isNetworkAvailable(context)
        hasNetwork = hasNetwork && reader.isNetworkSupported
        if (hasNetwork) {
            // A missing network condition means the network is used whenever it is available.
            if (trigger.networkCondition == null || trigger.networkCondition!!.shoudlUseNetwork(reader)) {
                // Falling back to BLE after a network failure needs the trigger to allow it, and
                // is never allowed in NETWORK_ONLY mode.
                val allowFallback = trigger.failedNetworkShouldFallbackToBle() && trigger.connectionMode != OpeningTrigger.ConnectionMode.NETWORK_ONLY
                doOpenNetworkAction.run(reader, type, allowFallback)
                return false
            } else {
                // When the condition declines, NETWORK_ONLY ends without opening, and every other
                // mode falls through to true.
                if (trigger.connectionMode == OpeningTrigger.ConnectionMode.NETWORK_ONLY) {
                    doNotOpenNetworkAction?.run()
                    return false
                }
            }
        } else {
            if (trigger.connectionMode == OpeningTrigger.ConnectionMode.NETWORK_ONLY) {
                doNotOpenNetworkAction?.run()
                return false
            }
        }
        return true
    }
}
