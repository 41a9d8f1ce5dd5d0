/*
 * Opens and closes a GATT connection to one BLE device and guards it with a 10-second timeout.
 * connectDevice stores the device, context and callback, opens the connection and starts the
 * timeout thread; disconnectDevice stops the timeout and closes the connection. The handle
 * bluetoothGatt is static, so every instance shares it, and the timeout checks it before closing.
 */
package ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.os.Build;

import mitavik.crypto.FileLogger;

public class GattConnector {

    public String tag = GattConnector.class.getSimpleName();
    /**
     * Shared by all instances; the writes through this.bluetoothGatt in the instance methods
     * replace this one static handle.
     */
    public static BluetoothGatt bluetoothGatt;

    public Thread timeoutThread = null;
    public boolean timeoutPending = false;
    public Context context = null;
    public BluetoothDevice device = null;
    public BluetoothGattCallback gattCallback = null;
    public GattConnector(){}

    public GattConnector connectDevice(BluetoothDevice device, Context context, BluetoothGattCallback gattCallback){
        try{
            this.context = context;
            this.device = device;
            this.gattCallback = gattCallback;
            // Below API level 23 only the fields are stored, and neither a connection nor a
            // timeout is started.
            if (Build.VERSION.SDK_INT >= 23) {
                FileLogger.logSilently(tag, "try connect " + device.getAddress());
                // autoConnect is false, so this is a direct connection attempt over the LE
                // transport.
                this.bluetoothGatt = this.device.connectGatt(this.context, false, this.gattCallback, BluetoothDevice.TRANSPORT_LE);
                this.bluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    this.bluetoothGatt.setPreferredPhy(BluetoothDevice.PHY_LE_1M_MASK, BluetoothDevice.PHY_LE_1M_MASK, BluetoothDevice.PHY_OPTION_NO_PREFERRED);
                }
                startTimeout();
            }
        }catch (Exception e){
            FileLogger.logSilently(tag, "connectDevice: " + e.getMessage());
            e.printStackTrace();
        }
        // Returns this so calls can be chained; failures are logged and swallowed.
        return this;
    }

    public void disconnectDevice(){
        try{
            if(bluetoothGatt != null){
                FileLogger.logSilently(tag, "Try disconnect this device mBlueGatt is null : "+ (bluetoothGatt == null));
                stopTimeout();
                bluetoothGatt.disconnect();
                bluetoothGatt.close();
            }
            // The handle is set to null even when it already was, so a later call sees no
            // connection.
            bluetoothGatt = null;
        }catch (Exception e){
            FileLogger.logSilently(tag, "disconnectDevice: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public BluetoothGatt getBluetoothGatt(){
        return bluetoothGatt;
    }

    /**
     * Reconnects with the device, context and callback saved by connectDevice, which must have run
     * first. No timeout or connection priority is applied.
     */
    public void connectGattOnly(){
        if (Build.VERSION.SDK_INT >= 23) {
            this.bluetoothGatt = this.device.connectGatt(this.context, false, this.gattCallback, BluetoothDevice.TRANSPORT_LE);
        }
    }

    // Disconnects after 10 seconds unless stopTimeout() was called meanwhile
    public void startTimeout() {
        timeoutPending = true;
        // The handle is captured so that a timer left from an earlier connection does not close a
        // newer one.
        final BluetoothGatt gattAtStart = bluetoothGatt;
        timeoutThread = new Thread() {
            @Override
            public void run() {
                try {
                    FileLogger.logSilently(tag, "call timeout "+ timeoutPending);
                    Thread.sleep(10000);
                    if(timeoutPending && bluetoothGatt == gattAtStart) disconnectDevice();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        timeoutThread.start();
    }

    /**
     * Only clears the flag; the sleeping thread is not interrupted and finds nothing to do when it
     * wakes.
     */
    public void stopTimeout(){
        if(timeoutThread != null) {
            timeoutPending = false;
            FileLogger.logSilently(tag, "call stop timeout "+ timeoutPending);
        }
    }

}
