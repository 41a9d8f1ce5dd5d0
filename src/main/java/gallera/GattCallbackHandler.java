package gallera;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.assaabloy.mobilekeys.api.ble.util.GattErrors;
import com.assaabloy.mobilekeys.common.tools.HexUtils;

import logging.RequestBuilder;

import org.slf4j.a_2;

public class GattCallbackHandler extends BluetoothGattCallback {
    private static final RequestBuilder LOG = a_2.i(GattCallbackHandler.class);

    // Throws when a GATT operation reports a non-zero status.
    private void checkStatus(int i, String str) {
        if (i != 0) {
            GattErrors.gattStatusToMessage(i);
            String sb = StringDecoder.decode(
                    "", '\u0003', '\0') + str + StringDecoder.decode("", '\u00ff', '\u0003') + i + StringDecoder.decodeWithOffset(
                            "", '\u00b7', '\u0014', '\0') + GattErrors.gattStatusToMessage(
                                    i) + StringDecoder.decodeWithOffset("", '\u009c', '\u00a2', '\0');
            throw new GattException(sb, false);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int i) {
        GattErrors.gattStatusToMessage(i);
        checkStatus(i, StringDecoder.decode("", '\u0087', '\0'));
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int i) {
        HexUtils.toHex(bluetoothGattCharacteristic.getValue());
        GattErrors.gattStatusToMessage(i);
        checkStatus(i, StringDecoder.decode("", 't', '\u0005'));
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int i, int i2) {
        GattErrors.connectionStateToString(i2);
        GattErrors.gattConnectionStatusToMessage(i);
    }

    @Override
    public void onDescriptorRead(BluetoothGatt bluetoothGatt, BluetoothGattDescriptor bluetoothGattDescriptor, int i) {
        GattErrors.gattStatusToMessage(i);
        checkStatus(i, StringDecoder.decode("", 'c', '\u0002'));
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt bluetoothGatt, BluetoothGattDescriptor bluetoothGattDescriptor, int i) {
        GattErrors.gattStatusToMessage(i);
        checkStatus(i, StringDecoder.decode("", '\u0085', '\0'));
    }

    @Override
    public void onMtuChanged(BluetoothGatt bluetoothGatt, int i, int i2) {
        GattErrors.gattStatusToMessage(i2);
        checkStatus(i2, StringDecoder.decode("", '=', '\u0004'));
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt bluetoothGatt, int i, int i2) {
        GattErrors.gattStatusToMessage(i2);
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt bluetoothGatt, int i) {
        GattErrors.gattStatusToMessage(i);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt bluetoothGatt, int i) {
        GattErrors.gattStatusToMessage(i);
        checkStatus(i, StringDecoder.decode("", '\u00f5', '\u0005'));
    }
}
