/*
 * Opens a GATT connection with the configured auto-connect flag, then calls a BluetoothGatt method
 * by reflection, using a name decoded at runtime. Retries are always declined, and the state and
 * status callbacks only decode an unused string or do nothing.
 */
package gallera

import android.annotation.TargetApi
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import com.assaabloy.mobilekeys.api.ble.util.UuidPair
import org.slf4j.LoggerFactory

@TargetApi(19)
open class GattConnector(context: Context, responseTimeout: ResponseTimeout, requiredServices: Map<Int, UuidPair>, callback: Callback, options: ConnectionOptions, readerConnectionID: ConnectionOptions.MatchResult) : BaseGattConnector(context, responseTimeout, requiredServices, callback, options, readerConnectionID) {
    private val logger = LoggerFactory.getLogger(GattConnector::class.java)!!

    override fun shouldRetryConnection(gatt: BluetoothGatt): Boolean {
        // Declines every retry, whatever gatt is passed.
        return false
    }

    override fun onStateChanged(state: Int) {
        // the decoded text is not used
        StringDecoder.decode("", '\u00ef', '\u0002')
    }

    override fun onConnectionStatus(gatt: BluetoothGatt, status: Int) {}

    override fun connect(device: BluetoothDevice, handler: GattCallbackHandler): BluetoothGatt {
        // The handler receives the connection callbacks, and the gatt is returned only after the
        // reflective call.
        val result: BluetoothGatt = device.connectGatt(getContext(), getOptions().autoConnect(), handler)
        invokeHiddenGattMethod(result)
        return result
    }

    // Calls a hidden BluetoothGatt method by reflection; failures are ignored.
    private fun invokeHiddenGattMethod(gatt: BluetoothGatt) {
        val methodName = StringDecoder.decode("", '\u009c', '\u0004')
        try {
            // getMethod finds only public methods that take no arguments; if none matches, the
            // exception is swallowed below.
            val m = gatt.javaClass.getMethod(methodName)
            m.invoke(gatt)
        } catch (e: Exception) {
        }
    }
}
