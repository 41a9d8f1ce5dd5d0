/*
 * Turns BLE scan results into Device records and drives a GATT exchange that sends encrypted card
 * or device-registration data to a reader. makeAcDevice reads the advertised name, split on
 * underscores, and the service data of the first advertised service UUID, then adds the Device to
 * the scan device view model. Over a connection, enableNotification and sendInitCommand prepare
 * the fixed characteristic, and sendCardData or sendPublicKeyData write one packet: a command
 * byte, then the IV, then the ciphertext. The static encryptType is set by updateEncryptType from
 * a scan result and read by both senders, so it must be updated before sending. deviceId, callback
 * and startTime hold the open session, which either finishSession or ConnectTimeout reports and
 * clears.
 */
package app.ble;

import app.device.AcCard;
import app.device.Device;

import mitavik.crypto.ByteUtil;
import mitavik.crypto.FileLogger;
import mitavik.crypto.RsaAesCipher;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.belrevo.android.libsupremaac.SupremaAc;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleConnector {
    // first byte of the advertised service data of a registered device
    private static final int DEV_REGISTERED = 1;
    // command codes written as the first byte of a packet
    private static final byte CMD_INIT_PACKET = 1;
    private static final byte CMD_SEND_CARD = 2;
    private static final byte CMD_SEND_PUBKEY = 3;

    /**
     * Lazily created by getInstance with no synchronization, so it should be first reached from
     * one thread.
     */
    public static BleConnector instance;
    /**
     * Stays 0 until updateEncryptType reads a Device with service data, and is passed to
     * RsaAesCipher.createCredential by both send methods.
     */
    public static int encryptType = 0;

    public final String tag = BleConnector.class.getSimpleName();
    private final Map<String, Integer> fieldIds = new HashMap<String, Integer>(10) {{
        put("DEVICE_SERIAL_NUMBER", 101);
        put("DEVICE_PUBLIC_KEY", 102);
        put("DEVICE_POINT", 103);
        put("DEVICE_ALGORITHM", 104);
        put("DEVICE_FORMAT", 105);
        put("DEVICE_ENCODED", 106);
        put("DEVICE_TYPE", 107);
    }};

    /**
     * 16-bit Bluetooth UUIDs written in the Bluetooth base UUID form; 0x2902 is the standard
     * Client Characteristic Configuration Descriptor that turns notifications on.
     */
    public UUID serviceUuid = UUID.fromString("0000A9DD-0000-1000-8000-00805F9B34FB");
    public UUID characteristicUuid = UUID.fromString("00004C88-0000-1000-8000-00805F9B34FB");
    public UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");


    public BluetoothGattDescriptor descriptor;
    public BluetoothGattCharacteristic characteristic;
    public BluetoothGattService service;

    /**
     * A session is open only while startTime is non-zero and callback and deviceId are set;
     * ConnectTimeout checks all three before reporting.
     */
    public long startTime = 0;
    public String deviceId = null;
    public SupremaAc.NetworkChangeListener callback = null;

    /**
     * Runs on the main looper; finishSession removes this task from the handler so a finished
     * session is not reported again as a timeout.
     */
    public ConnectTimeout timeoutTask = new ConnectTimeout();
    public Handler handler = new Handler(Looper.getMainLooper());

    public static BleConnector getInstance() {
        if (instance == null) {
            instance = new BleConnector();
        }
        return instance;
    }

    /**
     * Returns null below API 23, when the record has no service data, or when any step throws,
     * such as a null device name, no service UUIDs, or a serial that is not hexadecimal.
     */
    public Device makeAcDevice(ScanResult scanResult) {
        Device device = null;
        int version = Build.VERSION.SDK_INT;
        if (version >= android.os.Build.VERSION_CODES.M) {
            try {
                Map<String, Device> deviceList = SupremaAc.getInstance().getDeviceViewModel().getDevices();
                String name = scanResult.getDevice().getName();
                String model = "";
                // "XPD2" is tested first; a name matching neither prefix gets an empty model.
                if (scanResult.getDevice().getName().startsWith("XPD2") == true) { //xpass d2계열
                    model = "d2";
                } else if (scanResult.getDevice().getName().startsWith("XP2") == true) { //xpass2계열
                    model = "xpass2";
                } else {
                    model = "";
                }

                // These defaults stay when the name has fewer than three underscore parts. For
                // "XPD2_1_00A3" the last three parts give modelName "XPD2", reader "1" mapped to
                // "GDB", and serial "00A3".
                String modelName = "XPD2";
                String serial = "0000";
                String readerName = "GDB";
                if (name != null) {
                    String[] info = name.split("_");
                    if (info != null && info.length > 2) {
                        serial = info[info.length - 1];
                        readerName = info[info.length - 2];
                        // Reader codes 0, 1 and 2 map to names; any other text is kept as it is.
                        if (readerName.equalsIgnoreCase("0")) {
                            readerName = "MDB";
                        } else if (readerName.equalsIgnoreCase("1")) {
                            readerName = "GDB";
                        } else if (readerName.equalsIgnoreCase("2")) {
                            readerName = "GKDB";
                        }
                        modelName = info[info.length - 3];
                    }
                }

                byte[] serviceData = null;
                // Only the first advertised service UUID is used; the loop breaks after one pass.
                List<ParcelUuid> uuids = scanResult.getScanRecord().getServiceUuids();
                if (uuids != null && uuids.size() > 0) {
                    Iterator iterator = uuids.iterator();

                    while (iterator.hasNext()) {
                        ParcelUuid seviceUuid = (ParcelUuid) iterator.next();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            serviceData = scanResult.getScanRecord().getServiceData(seviceUuid);
                        }
                        break;
                    }
                }

                // The list lookup uses the serial text exactly as taken from the name, before hex
                // conversion. An empty service-data array throws here and the catch returns null.
                boolean isRegistred = deviceList.containsKey(serial) || serviceData != null && serviceData[0] == DEV_REGISTERED;
                String serviceUuid = scanResult.getScanRecord().getServiceUuids().get(0).toString();

                // The serial is read as hexadecimal and stored in decimal, so "00A3" becomes "163"
                // and the default "0000" becomes "0".
                device = new Device(isRegistred, scanResult.getRssi(), scanResult.getScanRecord().getDeviceName(),
                        model, modelName + "_" + readerName, String.valueOf(Long.parseLong(serial, 16)), scanResult.getDevice().getAddress(), serviceUuid);
                device.setBluetoothDevice(scanResult.getDevice());
                // Service data layout: byte 0 is the index, which also serves as the registration
                // flag above, byte 1 is the encryption type, and byte 3 is the device type read
                // unsigned; byte 2 is not read.
                if (serviceData != null) {
                    if (serviceData.length > 0) {
                        device.setIndex(serviceData[0]);
                    }
                    if (serviceData.length > 1) {
                        device.setEncryptionType(serviceData[1]);
                    }
                    if (serviceData.length > 3) {
                        device.setDeviceType(serviceData[3] & 0xFF);
                    }
                } else {
                    FileLogger.logError(tag, "serviceData is null: " + device.getModelName());
                    device = null;
                }

                SupremaAc.getInstance().getScanDeviceViewModel().addDevice(device);
                return device;
            } catch (Exception ex) {
                ex.printStackTrace();
                FileLogger.logError(tag, "makeAcDevice: " + ex.getMessage());
            }
        }
        return null;
    }

    /**
     * Takes the third underscore part, not the last as makeAcDevice does, so both agree only for
     * names with exactly three parts; "XPD2_1_00A3" gives "163", and a name with fewer parts
     * throws.
     */
    public final String parseSerial(String name) {
        return String.valueOf(Long.parseLong(name.split("_")[2], 16));
    }

    /**
     * Builds the local service tree once; if any of the three parts is null, all three are rebuilt
     * together so the descriptor stays attached to the characteristic inside the service.
     */
    public void createGattService() {
        // build service
        if (descriptor == null || characteristic == null || service == null) {
            descriptor = new BluetoothGattDescriptor(descriptorUuid, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
            characteristic = new BluetoothGattCharacteristic(characteristicUuid, BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            characteristic.addDescriptor(descriptor);
            service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(characteristic);
        }
    }

    /**
     * Throws NullPointerException if the connected device lacks the service or characteristic.
     * setCharacteristicNotification only changes local delivery; writing ENABLE_NOTIFICATION_VALUE
     * to the descriptor asks the remote side to start sending.
     */
    public void enableNotification(BluetoothGatt mBluetoothGatt) {
        BluetoothGattService service = mBluetoothGatt.getService(serviceUuid);
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUuid);
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        mBluetoothGatt.setCharacteristicNotification(characteristic, true);

        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(descriptorUuid);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        mBluetoothGatt.writeDescriptor(descriptor);
    }

    /**
     * Sends only the first card from the array. True means the packet was handed to
     * writeCharacteristic; false means a missing key, no card, or no payload from the cipher.
     */
    public boolean sendCardData(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] secretKey) {
        if (secretKey == null) {
            return false;
        }

        HashMap<String, Object>[] card = SupremaAc.getInstance().getAcCard();
        if (card == null) {
            return false;
        }

        AcCard cardPacket = new AcCard(card[0]);
        byte[] cardData = cardPacket.encodeCard();
        RsaAesCipher.EncryptedPayload payload = RsaAesCipher.createCredential(encryptType, secretKey, cardData);
        if (payload == null) {
            FileLogger.logSilently(tag, "fail to make card data, plz check the card or device data.");
            return false;
        }

        // Frame layout is command byte, IV, ciphertext; with a 16-byte IV and 48 bytes of data the
        // array is 65 bytes, data starting at offset 17.
        byte[] combinedData = new byte[1 + payload.iv.length + payload.data.length];
        combinedData[0] = CMD_SEND_CARD;
        System.arraycopy(payload.iv, 0, combinedData, 1, payload.iv.length);
        System.arraycopy(payload.data, 0, combinedData, 1 + payload.iv.length, payload.data.length);

        FileLogger.logSilently(tag, "sessionKey length : " + payload.iv.length);

        characteristic.setValue(combinedData);
        gatt.writeCharacteristic(characteristic);
        return true;
    }

    public byte[] getDeviceKeyData(Device device) {
        return device.buildSerializedInfo(false);
    }

    /**
     * The timeout task is removed first so it cannot report after this call. Success is reported
     * only if a callback is still waiting, and the callback is cleared so it fires once.
     */
    public void finishSession(Device device) {
        handler.removeCallbacks(timeoutTask);
        if (callback != null) {
            deviceId = null;
            callback.onResult(true);
            callback = null;
        }
    }

    /**
     * 20 bytes is the largest write payload under the default ATT MTU of 23; only byte 0 carries
     * the command, the rest stay zero.
     */
    public void sendInitCommand(BluetoothGatt bleDevice) {
        byte[] cmd = new byte[20];
        cmd[0] = CMD_INIT_PACKET;

        BluetoothGattService gattService = bleDevice.getService(serviceUuid);
        BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(characteristicUuid);
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        FileLogger.logInfo(tag, "writeCharacteristic : " + ByteUtil.toHexDump(cmd));

        characteristic.setValue(cmd);
        bleDevice.writeCharacteristic(characteristic);
    }

    /**
     * Reports success only when the scanned device for deviceId exists and its index byte is
     * non-zero, otherwise failure, then clears the session so it reports once.
     */
    public class ConnectTimeout implements Runnable {
        @Override
        public void run() {
            Device device = SupremaAc.getInstance().getScanDeviceViewModel().getDevice(deviceId);
            if ((0 != startTime) && (null != callback) && null != deviceId) {
                if (null != device && 0 != device.getIndex()) {
                    callback.onResult(true);
                } else {
                    callback.onResult(false);
                }
                callback = null;
                deviceId = null;
                startTime = 0;
            }
        }
    }

    /**
     * The real effects are the Device that makeAcDevice adds to the scan view model and the new
     * static encryptType; failures are logged and leave encryptType unchanged.
     */
    public void updateEncryptType(ScanResult scanResult) {
        String name = null;

        try {
            List<ParcelUuid> uuids = null;
            int version = Build.VERSION.SDK_INT;
            if (version >= android.os.Build.VERSION_CODES.M) {
                uuids = scanResult.getScanRecord().getServiceUuids();
            }
            byte[] serviceData = null;
            if (uuids != null && uuids.size() > 0) {
                Iterator iterator = uuids.iterator();

                if (iterator.hasNext()) {
                    ParcelUuid seviceUuid = (ParcelUuid) iterator.next();
                    if (version >= android.os.Build.VERSION_CODES.M) {
                        serviceData = scanResult.getScanRecord().getServiceData(seviceUuid);
                    }
                }
            }
            Device device = null;
            device = makeAcDevice(scanResult);
            if (null != device) {

                name = device.getModelName();
                encryptType = device.getEncryptionType();
                int deviceType = device.getDeviceType().intValue();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FileLogger.logError(tag, "setEncryptType: " + ex.getMessage());
        }
    }

    /**
     * Finds the registered device by the serial parsed from the connected device's name,
     * serializes it, and encrypts it with the given public key under the current encryptType; any
     * exception, including a missing or short name, returns false.
     */
    public boolean sendPublicKeyData(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] publicKey) {
        String name = gatt.getDevice().getName();
        String serial = parseSerial(name);
        Device device = SupremaAc.getInstance().getDeviceViewModel().getDevice(serial);
        try {
            byte[] deviceRegisterData = getDeviceKeyData(device);
            FileLogger.logSilently(tag, "encType: " + encryptType + ", writePK length : " + (deviceRegisterData == null ? 0 : deviceRegisterData.length));
            FileLogger.logSilently(tag, "key: " + ByteUtil.bytesToHex(publicKey));
            RsaAesCipher.EncryptedPayload payload = RsaAesCipher.createCredential(encryptType, publicKey, deviceRegisterData);
            if (payload == null) {
                FileLogger.logSilently(tag, "fail to make card data, plz check the card or device data.");
                return false;
            }

            // Same frame layout as the card packet, with command byte 3.
            byte[] combinedData = new byte[1 + payload.iv.length + payload.data.length];
            combinedData[0] = CMD_SEND_PUBKEY;
            System.arraycopy(payload.iv, 0, combinedData, 1, payload.iv.length);
            System.arraycopy(payload.data, 0, combinedData, 1 + payload.iv.length, payload.data.length);
            FileLogger.logSilently(tag, "sessionKeyData length: " + payload.iv.length);
            FileLogger.logSilently(tag, "encryptedData length: " + payload.data.length);
            FileLogger.logInfo(tag, "sendPubKeyData : " + ByteUtil.toHexDump(combinedData));

            characteristic.setValue(combinedData);
            gatt.writeCharacteristic(characteristic);
        } catch (Exception ex) {
            FileLogger.logError(tag, "sendPublicKeyData: " + ex.getMessage());
            ex.printStackTrace();
            return false;
        }
        // Returns false when the payload is null or an exception was caught above.
        return true;
    }
}
