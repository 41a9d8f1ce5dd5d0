/*
 * Opens a GATT connection by passing the inherited connection parameters to
 * BluetoothDevice.connectGatt. All other behaviour comes from GattConnector, which receives all
 * six constructor arguments unchanged.
 */
package gallera

import android.annotation.TargetApi
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.os.Build

import com.assaabloy.mobilekeys.api.ble.util.UuidPair

@TargetApi(Build.VERSION_CODES.O)
class AutoGattConnector(
    context: Context,
    eventSink: ConnectionEventSink,
    uuidPair: Map<Int, UuidPair>,
    backoffHandler: CallbackHolder,
    readPreambleJob: MatchOutcome,
    unlockJob: MatchOutcome.Listener
) : GattConnector(
    context,
    eventSink,
    uuidPair,
    backoffHandler,
    readPreambleJob,
    unlockJob
) {
    override fun connectGatt(device: BluetoothDevice, gattCallback: GattCallbackHandler): BluetoothGatt {
        // Uses the connectGatt overload that takes transport and PHY flags, which needs API 26,
        // hence the TargetApi annotation.
        return device.connectGatt(getContext(), getConnectionParams().autoConnect(), gattCallback,
            getConnectionParams().transportFlags(), getConnectionParams().physicalFlags())
    }
}
