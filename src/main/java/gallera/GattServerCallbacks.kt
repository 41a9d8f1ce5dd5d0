/*
 * Receives GATT server events from the Android Bluetooth stack. The read and execute-write
 * handlers are empty, and the other handlers turn their numeric codes into text with GattErrors or
 * turn written bytes into hex with HexUtils. The class is open, so subclasses can override any of
 * these handlers.
 */
package gallera

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServerCallback
import android.bluetooth.BluetoothGattService
import com.assaabloy.mobilekeys.api.ble.util.GattErrors
import com.assaabloy.mobilekeys.common.tools.HexUtils
import logging.RequestBuilder
import org.slf4j.a_2

open class GattServerCallbacks: BluetoothGattServerCallback() {
    private val logger: RequestBuilder = a_2.i(GattServerCallbacks::class.java)!!

    override fun onConnectionStateChange(device: BluetoothDevice, status: Int, newState: Int) {
        val deviceStr = device.address
        // newState is a connection-state constant, converted to its name, while status below is
        // the result code of the operation that caused the change.
        val newStateStr = GattErrors.connectionStateToString(newState)
        val msg = GattErrors.gattConnectionStatusToMessage(status)
    }

    override fun onServiceAdded(status: Int, service: BluetoothGattService) {
        val msg = GattErrors.gattStatusToMessage(status)
    }

    override fun onCharacteristicReadRequest(device: BluetoothDevice, requestId: Int, offset: Int, characteristic: BluetoothGattCharacteristic) {
    }

    override fun onCharacteristicWriteRequest(device: BluetoothDevice, requestId: Int, characteristic: BluetoothGattCharacteristic, preparedWrite: Boolean, responseNeeded: Boolean, offset: Int, value: ByteArray) {
        // value holds only the bytes of this request, starting at offset, so a long or prepared
        // write arrives as several chunks.
        val valueStr = HexUtils.toHex(value)
    }

    override fun onExecuteWrite(device: BluetoothDevice, requestId: Int, execute: Boolean) {
    }

    override fun onDescriptorReadRequest(device: BluetoothDevice, requestId: Int, offset: Int, descriptor: BluetoothGattDescriptor) {
    }

    override fun onNotificationSent(device: BluetoothDevice, status: Int) {
        // status reports whether the notification or indication reached the device.
        val msg = GattErrors.gattStatusToMessage(status)
    }

    override fun onDescriptorWriteRequest(device: BluetoothDevice, requestId: Int, descriptor: BluetoothGattDescriptor, preparedWrite: Boolean, responseNeeded: Boolean, offset: Int, value: ByteArray) {
    }
}
