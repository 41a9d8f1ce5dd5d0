/*
 * Runs the phone's side of a Bluetooth GATT exchange with scanned access devices. It answers read
 * requests with card packets or encrypted admin packets, and it pushes registration payloads in
 * chunks through notifications. initGattServer must run first, because every send goes through
 * gattServer. Encrypted replies share one scheme: a fresh key pair is agreed with the device's
 * public key, an OTP is computed from the advertised utc plus elapsed seconds, and the result is
 * the new public key followed by the AES ciphertext. Registration payloads are queued in
 * pendingPackets by splitIntoPackets, and sendRegisterData sends one chunk from that queue on each
 * call.
 */
package ble;

import app.mitavik.AppDatabase;
import app.mitavik.DeviceInfo;
import app.device.AcCard;
import app.device.Device;

import mitavik.crypto.ByteUtil;
import mitavik.crypto.CardPacketBuilder;
import mitavik.crypto.FileLogger;
import mitavik.crypto.OtpProvider;
import mitavik.crypto.RsaAesCipher;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;

import com.belrevo.android.libsupremaac.SupremaAc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

public class GattServerManager {
    /**
     * Log tag used by every FileLogger call in this class.
     */
    public static String TAG = "a";
    public BluetoothManager bluetoothManager;
    public BluetoothGattServer gattServer;
    /**
     * The client connection stored by setGatt. It is static, so all instances share it, and
     * disconnectDevice reads it.
     */
    public static BluetoothGatt gatt = null;

    public UUID serviceUuid = UUID.fromString("0000180D-0000-1000-8000-00805F9B34FB");
    public BluetoothGattService primaryService;
    public BluetoothGattService secondaryService;

    public UUID characteristicUuid = UUID.fromString("00002AAA-0000-1000-8000-00805F9B34FB");
    /**
     * Static characteristic that is replaced on each initGattServer call; sendRegisterData
     * notifies through it.
     */
    public static BluetoothGattCharacteristic registerCharacteristic;

    public UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
    public static BluetoothGattDescriptor registerDescriptor;

    /**
     * Starts at 1 and is compared with byte 1 of a registration response in notifyRegister.
     */
    public long sequenceCounter = 1;
    /**
     * Device address to advertised service UUID string, filled by putDeviceUuid and read by
     * getDeviceKind, isMitavikDevice and isLegacyUuid.
     */
    public HashMap<String, String> deviceUuids = new HashMap<>();
    /**
     * FIFO of notification chunks. splitIntoPackets appends to it and sendRegisterData removes
     * from the head.
     */
    public ArrayList<byte[]> pendingPackets = new ArrayList<>();

    public Context context;

    public static GattServerManager instance;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static GattServerManager getInstance() {
        if(instance == null)
            instance = new GattServerManager();
        return instance;
    }

    public static String getTag(){
        return TAG;
    }

    /**
     * Builds one notify-only characteristic with a read/write descriptor and attaches it to two
     * services. It then opens a fresh server with the caller's callback and registers both
     * services. Any exception is logged and swallowed, so a failure shows only in the state of
     * gattServer.
     */
    public void initGattServer(Context context, BluetoothGattServerCallback callback) {
        try {
            this.context = context;

            registerDescriptor = new BluetoothGattDescriptor(descriptorUuid, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
            registerCharacteristic = new BluetoothGattCharacteristic(characteristicUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            registerCharacteristic.addDescriptor(registerDescriptor);

            bluetoothManager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);

            primaryService = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            primaryService.addCharacteristic(registerCharacteristic);

            UUID secondaryUuid = UUID.fromString("00000000-0000-1000-8000-00805F9B34FB");
            secondaryService = new BluetoothGattService(secondaryUuid,BluetoothGattService.SERVICE_TYPE_PRIMARY);
            secondaryService.addCharacteristic(registerCharacteristic);
            secondaryService.addCharacteristic(registerCharacteristic);

            // An existing server is closed before a new one is opened, so calling this again
            // replaces the old server with a new one.
            if(gattServer!=null) {
                gattServer.close();
                gattServer = null;
            }

            if(gattServer==null) {
                gattServer = bluetoothManager.openGattServer(this.context, callback);
                gattServer.addService(primaryService);
                gattServer.addService(secondaryService);
            }

        } catch (Exception e) {
            FileLogger.logError(TAG, "gattServerInit: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the address matches the device of the static gatt, which setGatt must have
     * set before this call. The 500 ms sleep runs on the calling thread before the disconnect and
     * close.
     */
    public void disconnectDevice(String address) {
        String deviceAddress = gatt.getDevice().getAddress();

        if(address.equals(deviceAddress)) {
            try {
                Thread.sleep(500);

                gatt.disconnect();
                gatt.close();

            } catch (Exception e) {
                FileLogger.logError(TAG, "read response: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks a card from the library's card list and builds the packet with swipeDate, which is the
     * hex utc plus the elapsed seconds. For example, utc "5F000000" is 1593835520, and with 30
     * elapsed seconds swipeDate is 1593835550. When the list is null the method returns without
     * replying.
     */
    public void sendUserReadResponse(final BluetoothDevice device, HashMap advData, int requestId, int offset, final BluetoothGattCharacteristic characteristic) {
        String utc = (String) AdvDataParser.getHexField(advData, "utc");
        byte[] rsaPublicKey =(byte[]) advData.get("publicKey");

        long elasped = AdvDataParser.getElapsedSeconds(advData);
        long swipeDate = Long.parseLong(utc, 16) + elasped;

        HashMap<String, Object>[] targetCards = SupremaAc.getInstance().getAcCard();

        if(targetCards == null) {
            FileLogger.logSilently(TAG,"SendUser Read Response >> has no card. Return");
            return;
        }

        HashMap<String, Object> targetCard = targetCards[0];

        String deviceType = AdvDataParser.getDeviceTypeName(advData);

        AcCard card = new AcCard(targetCard);

        // The first card is used by default. The second card is used only when the device type
        // name is "a0" and at least two cards exist.
        if (deviceType.equals("a0") &&  targetCards.length >= 2) {
            FileLogger.logSilently(TAG,"Target device is Mitavik, Change index '1' Card");
            targetCard = targetCards[1];
            card = new AcCard(targetCard);
        }

        card.getField("CARD_TYPE");

        // This decimal serial string is used only for the log line; the packet uses the raw
        // serialNum bytes.
        String serial = Integer.valueOf(ByteUtil.toInt((byte[]) advData.get("serialNum"))).toString();

        FileLogger.logSilently(TAG,"Check Device Serial : " + serial);

        byte[] serialNumber = (byte[]) advData.get("serialNum");

        final byte[] result = CardPacketBuilder.getInstance().buildCardPacket(card, swipeDate, rsaPublicKey, serialNumber);

        FileLogger.logSilently(TAG + "20201209@","send result :" + ByteUtil.toHex(result) +  ", offset : " + offset);

        characteristic.setValue(result);

        // Sending, reporting and the possible disconnect run on a new thread, so the 500 ms sleep
        // in disconnectDevice does not block the caller.
        new Thread() {
            @Override
            public void run() {
                FileLogger.logSilently(TAG, "send user read response");

                System.currentTimeMillis();

                gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS,
                        offset,
                        result);

                String siteId = AppDatabase.getInstance().getSiteId();

                // Reports the length of the bytes sent, tagged with the current site id.
                SupremaAc.getInstance().updateBugReport(4,
                        siteId, "sendDataLength", result.length+"");

                String address = device.getAddress();

                // mitaVik 기종이 아닐때만
                if(!isMitavikDevice(address))
                    disconnectDevice(address);

            }

        }.start();
    }

    /**
     * Writes to the static field, so every caller of disconnectDevice and getGatt sees the latest
     * connection.
     */
    public void setGatt(BluetoothGatt _gatt) {
        gatt =_gatt;

        FileLogger.logSilently(TAG, "set Gatt device: " + gatt);
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    /**
     * Static accessor that sendAccessFloors uses to reach the server from its anonymous thread.
     */
    public static BluetoothGattServer getGattServer(GattServerManager gattManager) {
        return gattManager.gattServer;
    }

    /**
     * Plaintext is the OTP bytes followed by 0x01 and the bytes from advDataUtil. The response is
     * the new public key followed by the ciphertext. If any step throws, the stack trace is
     * printed and no reply is sent for this request.
     */
    public void sendAdminResponse(final BluetoothDevice device, HashMap advData, BleAdvData advDataUtil, int requestId, int offset, final BluetoothGattCharacteristic characteristic) {
        try {
            final byte[] response;
            byte[] rsaPublicKey =(byte[]) advData.get("publicKey");
            String utc = (String) AdvDataParser.getHexField(advData, "utc");

            byte[] pckField = {1};

            byte[] primaryData = ByteUtil.concat(pckField, advDataUtil.toBytes());

            byte[] AESKey;
            HashMap keys = generateEncryptKey(rsaPublicKey);
            byte[] sharedKey = (byte[]) keys.get("sharedKey");
            byte[] pubeic = (byte[]) keys.get("publicKey");
            // The AES key is the first 16 bytes of the shared secret.
            AESKey = Arrays.copyOfRange(sharedKey, 0, 16);

            long elasped = AdvDataParser.getElapsedSeconds(advData);
            // The OTP counter uses the same utc-plus-elapsed value as swipeDate in
            // sendUserReadResponse.
            long counter = Long.parseLong(utc, 16) + elasped;

            long otpData = OtpProvider.getInstance().getOtpData(AESKey, counter);
            FileLogger.logInfo(TAG, "otp generated");

            // The OTP value is cut to an int before it is encoded to bytes.
            byte[] otpBytes = ByteUtil.toByteArray(ByteUtil.encodeInt((int) otpData));

            byte[] data = ByteUtil.concat(otpBytes, primaryData);
            byte[] encrypted = RsaAesCipher.encryptAesCbc(data, AESKey, AESKey);
            response = ByteUtil.concat(pubeic, encrypted);

            characteristic.setValue(response);

            new Thread() {
                @Override
                public void run() {
                    gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS,
                            offset,
                            response);
                }
            }.start();

            FileLogger.logSilently(TAG, "send admin read response - " + ByteUtil.toHex(response));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same key agreement, OTP and response layout as sendAdminResponse, except that the plaintext
     * is a 20-byte block of zeros followed by the OTP bytes.
     */
    public void sendAdminReadResponse(final BluetoothDevice device, HashMap advData, int requestId, int offset, final BluetoothGattCharacteristic characteristic) {
        try {
            final byte[] response;
            byte[] rsaPublicKey =(byte[]) advData.get("publicKey");
            String utc = (String) AdvDataParser.getHexField(advData, "utc");

            byte[] gmtOffset = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};

            byte[] AESKey;
            HashMap keys = generateEncryptKey(rsaPublicKey);
            byte[] sharedKey = (byte[]) keys.get("sharedKey");
            byte[] pubeic = (byte[]) keys.get("publicKey");
            AESKey = Arrays.copyOfRange(sharedKey, 0, 16);

            long elasped = AdvDataParser.getElapsedSeconds(advData);
            long counter = Long.parseLong(utc, 16) + elasped;

            long otpData = OtpProvider.getInstance().getOtpData(AESKey, counter);
            FileLogger.logInfo(TAG, "otp generated");

            byte[] otpBytes = ByteUtil.toByteArray(ByteUtil.encodeInt((int) otpData));

            byte[] data = ByteUtil.concat(gmtOffset, otpBytes);
            byte[] encrypted = RsaAesCipher.encryptAesCbc(data, AESKey, AESKey);
            response = ByteUtil.concat(pubeic, encrypted);

            characteristic.setValue(response);

            new Thread() {
                @Override
                public void run() {
                    gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS,
                            offset,
                            response);
                }
            }.start();

            FileLogger.logSilently(TAG, "send admin read response - " + ByteUtil.toHex(response));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the caller's bytes unchanged as a successful read reply on a background thread.
     */
    public void sendResponseData(final BluetoothDevice device, final byte[] result, int requestId, int offset, final BluetoothGattCharacteristic characteristic) {
        characteristic.setValue(result);

        new Thread() {
            @Override
            public void run() {
                gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS,
                        offset,
                        result);
            }

        }.start();
    }

    /**
     * Looks up the floor data for this device from its decimal serial number and the site id, then
     * returns those bytes as the read reply.
     */
    public void sendAccessFloors(final BluetoothDevice device, HashMap advData, int requestId, final int offset, final BluetoothGattCharacteristic characteristic) {
        String serialNumber = Integer.valueOf(ByteUtil.toInt((byte[]) advData.get("serialNum"))).toString();
        String SiteID = AppDatabase.getInstance().getSiteId();
        final byte[] result = SupremaAc.getInstance().getAccessFloors(serialNumber, SiteID);
        characteristic.setValue(result);

        new Thread() {
            @Override
            public void run() {
                GattServerManager.getGattServer(GattServerManager.this).sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS,
                        offset,
                        result);
            }

        }.start();
    }

    /**
     * Always answers with GATT_SUCCESS and echoes value back, whatever preparedWrite or
     * responseNeeded hold, and logs whether the send was accepted.
     */
    public void sendDescriptorResponse(final BluetoothDevice device, final int requestId, BluetoothGattDescriptor descriptor, boolean preparedWrite, final boolean responseNeeded, final int offset, final byte[] value) {
        boolean send = gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS,
                offset,
                value);

        FileLogger.logInfo(TAG, "descriptor send: " + send);
    }

    /**
     * The gatt parameter hides the static field here. This method queues the whole encrypted
     * registration payload and then sends only its first chunk to gatt's device.
     */
    public void sendRegisteringData(BluetoothGatt gatt, HashMap advData, Device targetDevice, int packetSize) {
        try {
            byte[] rsaPublicKey = (byte[]) advData.get("publicKey");

            HashMap keys = generateEncryptKey(rsaPublicKey);

            // generateEncryptKey returns null when advData has no public key, so this check also
            // covers that case.
            if (gatt == null || targetDevice == null || keys == null) {
                return;
            }

            byte[] sharedKey = (byte[]) keys.get("sharedKey");
            byte[] pubKey = (byte[]) keys.get("publicKey");
            byte[] AESKey = Arrays.copyOfRange(sharedKey, 0, 16);

            // The utc value here is hex-encoded from raw bytes, while the other methods use
            // AdvDataParser.getHexField; both then parse it as base 16.
            String utc = ByteUtil.toHex((byte[]) advData.get("utc"));

            long elasped = AdvDataParser.getElapsedSeconds(advData);
            long counter = Long.parseLong(utc, 16) + elasped;

            long otpData = OtpProvider.getInstance().getOtpData(AESKey, counter);

            byte[] otpBytes = ByteUtil.toByteArray(ByteUtil.encodeInt((int) otpData));

            byte[] encodedKey;

            // Any match mode other than NORMAL uses the length-prefixed layout in
            // sendRegisterPackets and asks for the encoded key with true. NORMAL uses sendPackets.
            if (targetDevice.getSubGroupId() != Device.MATCH_MODE.NORMAL.ordinal()) {
                encodedKey = targetDevice.getEncodedKey(true);
                sendRegisterPackets(pubKey, AESKey, otpBytes, encodedKey, packetSize);
            } else {
                encodedKey = targetDevice.getEncodedKey(false);
                sendPackets(pubKey, AESKey, otpBytes, encodedKey, packetSize);
            }

            sendRegisterData(gatt.getDevice());

        } catch (Exception e) {
            FileLogger.logError(TAG, "Failed to send registering data : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Notifies only the head chunk, and removes it only when notifyCharacteristicChanged returns
     * true. A failed notify therefore leaves the chunk for the next call. An exception drops all
     * queued chunks.
     */
    public void sendRegisterData(BluetoothDevice device) {
        try {
            if (pendingPackets.size() > 0) {
                byte[] response = pendingPackets.get(0);

                if (response == null) {
                    return;
                }
                registerCharacteristic.setValue(response);
                boolean sendStatus = gattServer.notifyCharacteristicChanged(device, registerCharacteristic, false);

                FileLogger.logInfo(TAG, "sendRegisterData: notifyCharacteristicChanged: " + sendStatus);

                if (sendStatus == true) {
                    pendingPackets.remove(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            pendingPackets.clear();
        }
    }

    /**
     * splitIntoPackets appends, so clearing stops leftover chunks from an earlier payload from
     * being sent ahead of a new one.
     */
    public void clearPendingPackets() {
        pendingPackets.clear();
    }

    public void notifyRegister(Device targetDevice, byte[] response) {
        // Byte 1 is read as a signed byte, so the response must hold at least two bytes.
        long sequence = response[1];

        if (sequence == sequenceCounter) {
            SupremaAc.getInstance().getDeviceRegisterCallback().onSuccess(response, targetDevice);
        } else {
            SupremaAc.getInstance().getDeviceRegisterCallback().onFailure(response, targetDevice);
        }
    }

    public void notifyUnregister(Device targetDevice, boolean success) {
        if (success == true) {
            SupremaAc.getInstance().getDeviceUnRegisterCallback().onSuccess(targetDevice);
        } else {
            SupremaAc.getInstance().getDeviceUnRegisterCallback().onFailure(targetDevice);
        }
    }

    public void putDeviceUuid(String address, String uuid) {
        deviceUuids.put(address, uuid);
    }

    /**
     * Makes a new ECC key pair on each call and derives the shared secret from the peer key and
     * the new private key. The map returns publicKey, privateKey and sharedKey; for a null peer
     * key the method returns null.
     */
    public final HashMap generateEncryptKey(byte[] pubKey) {
        HashMap<String, byte[]> keys = null;

        if (pubKey != null) {
            keys = RsaAesCipher.generateEccKeys();
            byte[] publicKey = keys.get("publicKey");
            byte[] sharedKey;
            byte[] privateKey;
            privateKey = keys.get("privateKey");
            sharedKey = RsaAesCipher.generateSharedKey2(pubKey, privateKey);
            keys.put("sharedKey", sharedKey);

            FileLogger.logInfo(TAG, "getEncryptKey : firmwareKey: " + ByteUtil.toHex(pubKey));
        }

        return keys;
    }

    /**
     * The plaintext is 0x01, the OTP length, the OTP bytes and the encoded key. The queued bytes
     * are the length of public key plus ciphertext, then the public key, then the ciphertext.
     */
    public final void sendRegisterPackets(byte[] pubKey, byte[] newAESKey, byte[] otpBytes, byte[] encodedKey, int packetSize) {
        byte[] quantityStatus = {0x01};
        byte[] otpLen = ByteUtil.sizeToBytes((int) otpBytes.length);

        byte[] data = ByteUtil.concat(quantityStatus, otpLen, otpBytes, encodedKey);
        byte[] encrypted = RsaAesCipher.encryptAesCbc(data, newAESKey, newAESKey);

        int payloadLen = pubKey.length + encrypted.length;
        byte[] payloadLenBytes = ByteUtil.lengthToBytes(payloadLen);

        byte[] response = ByteUtil.concat(payloadLenBytes, pubKey, encrypted);

        splitIntoPackets(response, packetSize);
    }

    /**
     * The layout here is the public key, then the length of the plain encodedKey, then the
     * ciphertext of encodedKey followed by the OTP bytes.
     */
    public final void sendPackets(byte[] pubKey, byte[] newAESKey, byte[] otpBytes, byte[] encodedKey, int packetSize) {
        byte[] data = ByteUtil.concat(encodedKey, otpBytes);

        byte[] encrypted = RsaAesCipher.encryptAesCbc(data, newAESKey, newAESKey);
        byte[] encodedKeyLen = ByteUtil.sizeToBytes((int) encodedKey.length);
        byte[] response = ByteUtil.concat(pubKey, encodedKeyLen, encrypted);

        splitIntoPackets(response, packetSize);
    }

    /**
     * Example: 45 bytes with packetSize 20 gives packetCount 2, so chunks 0–20 and 20–40 are
     * queued and then a trailing 5-byte chunk. With exactly 40 bytes there is no trailing chunk. A
     * packetSize of 0 throws ArithmeticException.
     */
    public final void splitIntoPackets(byte[] response, int packetSize) {
        int packetCount = response.length / packetSize;

        for (int i = 0; i < packetCount; i++) {
            byte[] packet = Arrays.copyOfRange(response, i * packetSize, (i + 1) * packetSize);
            pendingPackets.add(packet);
        }

        // trailing partial packet
        if (packetCount * packetSize != response.length) {
            byte[] packet = Arrays.copyOfRange(response, packetCount * packetSize, response.length);
            pendingPackets.add(packet);
        }
    }

    /**
     * Returns 1 or 2 for the listed UUIDs, and 0 for any other UUID or an address that is not in
     * the map.
     */
    public final int getDeviceKind(String address) {
        int deviceKind = 0;
        try {
            String uuid = deviceUuids.get(address);

            if (uuid != null && !uuid.isEmpty()) {
                if (uuid.equals("0000fffe-0000-1000-8000-00805f9b34fb")) {
                    deviceKind = 1;
                } else if (uuid.equals("0000a004-0000-1000-8000-00805f9b34fb") ||
                        uuid.equals("0000af0b-0000-1000-8000-00805f9b34fb")) {
                    deviceKind = 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceKind;
    }

    /**
     * Returns false for addresses that were never stored by putDeviceUuid.
     */
    public final Boolean isMitavikDevice(String address) {
        Boolean isMitavik = false;

        if (deviceUuids.containsKey(address)) {
            String uuid = deviceUuids.get(address);
            isMitavik = uuid.equals("0000a002-0000-1000-8000-00805f9b34fb");
        }

        return isMitavik;
    }

    /**
     * Returns true only when the stored UUID is one of the two listed.
     */
    public Boolean isLegacyUuid(String address) {
        Boolean isLegacyUuid = false;
        try {
            if (deviceUuids.containsKey(address)) {
                String uuid = deviceUuids.get(address);
                isLegacyUuid = uuid.equals("0000ffff-0000-1000-8000-00805f9b34fb") ||
                        uuid.equals("0000fffe-0000-1000-8000-00805f9b34fb");
            }
        } catch (Exception e) {
            e.printStackTrace();
            isLegacyUuid = false;
        }

        return isLegacyUuid;
    }

    /**
     * A "registered" field decides the result through its first byte equalling 0x01; a null or
     * empty field leaves the result true. When the field is absent, the two listed UUIDs mean not
     * registered and any other UUID means registered.
     */
    public final Boolean isRegistered(String uuid, HashMap advData) {
        Boolean isRegistered = true;

        if (advData.containsKey("registered")) {
            byte[] data = (byte[]) advData.get("registered");
            if (data != null && data.length > 0) {
                isRegistered = (data[0] == 0x01);
            }
        } else {
            if (uuid.equals("0000ffff-0000-1000-8000-00805f9b34fb") ||
                    uuid.equals("0000fffe-0000-1000-8000-00805f9b34fb")) {
                isRegistered = false;
            }
        }

        return isRegistered;
    }

    public final String convertToDisplayName(byte[] deviceData, byte[] serialNumBytes) {
        String name = "";
        try {
            String fw = ByteUtil.byteToHex(deviceData[0]);
            String fw2 = ByteUtil.byteToHex(deviceData[1]);
            // The serial bytes are read as one hex number; for example, bytes 00 01 02 give
            // "000102", which is 258.
            long serial = Long.parseLong(ByteUtil.toHex(serialNumBytes), 16);
            String str = "" + serial;

            DeviceInfo deviceInfo = new DeviceInfo(fw, fw2, str);
            name = deviceInfo.getDisplayName();
        } catch (Exception e) {
            FileLogger.logError(TAG, "convertToDisplayName: " + e.getMessage());
            e.printStackTrace();
        }

        return name;
    }

    /**
     * Uses only the first byte; a null array or any failure gives "".
     */
    public final String getDeviceName(byte[] deviceData) {
        String name = "";
        try {
            if (deviceData != null) {
                String fw = ByteUtil.byteToHex(deviceData[0]);
                DeviceInfo deviceInfo = new DeviceInfo(fw);
                name = deviceInfo.getModelName();
            }
        } catch (Exception e) {
            FileLogger.logError(TAG, "convertToName: " + e.getMessage());
            e.printStackTrace();
        }

        return name;
    }

    /**
     * Needs at least two bytes; otherwise it returns "".
     */
    public final String getDeviceModelName(byte[] deviceData) {
        String modelName = "";
        try {
            if (deviceData != null && deviceData.length > 1) {
                String fw = ByteUtil.byteToHex(deviceData[0]);
                String fw2 = ByteUtil.byteToHex(deviceData[1]);
                DeviceInfo deviceInfo = new DeviceInfo(fw, fw2);
                modelName = deviceInfo.getShortName();
            }
        } catch (Exception e) {
            FileLogger.logError(TAG, "convertToModel: " + e.getMessage());
            e.printStackTrace();
        }

        return modelName;
    }

    /**
     * Has no try/catch, so an empty array throws here instead of returning "".
     */
    public final String getDeviceType(byte[] deviceData) {
        String plusModel = "";
        if (deviceData != null) {
            String fw = ByteUtil.byteToHex(deviceData[0]);
            DeviceInfo deviceInfo = new DeviceInfo(fw);
            plusModel = deviceInfo.getProductCode();
        }

        return plusModel;
    }

    /**
     * Reads two bytes without a length check and returns 0 for null input.
     */
    public final int getDeviceModelCode(byte[] deviceData) {
        int model = 0;
        if (deviceData != null) {
            String fw = ByteUtil.byteToHex(deviceData[0]);
            String fw2 = ByteUtil.byteToHex(deviceData[1]);
            DeviceInfo deviceInfo = new DeviceInfo(fw, fw2);
            model = deviceInfo.getAlternateFlag();
        }

        return model;
    }

    /**
     * Linear search over the scanned devices that returns the first serial match, or null when
     * none matches or the lookup fails.
     */
    public Device findTargetDevice(String serialNumber) {
        Device target = null;
        try {
            HashMap<String, Device> devices = SupremaAc.getInstance().getScanDeviceViewModel().getDevices();
            if (devices != null) {
                for (Device device : devices.values()) {
                    if (device.getSerialNumber().equals(serialNumber)) {
                        target = device;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            FileLogger.logError(TAG, "getTargetDevice: " + e.getMessage());
            e.printStackTrace();
        }

        return target;
    }

    /**
     * Only API 23 and later build a Device, and only when a serial string is present. The
     * registered flag is passed both as a boolean and as 1/0, with the first advertised service
     * UUID.
     */
    public Device createScanDevice(ScanResult result, HashMap advData) {
        String name = "";
        Device device = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String serialNumString = ByteUtil.toSerialString((byte[]) advData.get("serialNum"));

            String serviceUuid = result.getScanRecord().getServiceUuids().get(0).toString();

            FileLogger.logInfo(TAG, "isRegister device [" + result.getDevice().getAddress() + "]: " + serviceUuid + ", " + result.getRssi());

            if (serialNumString != null && !serialNumString.isEmpty()) {
                boolean isRegistered = isRegistered(serviceUuid, advData);
                byte[] deviceData = (byte[]) advData.get("deviceType");
                byte[] serialNumBytes = (byte[]) advData.get("serialNum");
                long serialNum = Long.parseLong(ByteUtil.toHex(serialNumBytes), 16);
                String modelName = getDeviceModelName(deviceData);
                String address = result.getDevice().getAddress();
                name = getDeviceName(deviceData);

                String displayName = convertToDisplayName(deviceData, serialNumBytes);

                String plusModel = getDeviceType(deviceData);
                int modelCode = getDeviceModelCode(deviceData);
                int deviceKind = getDeviceKind(address);

                device = new Device(isRegistered, result.getRssi(),
                        name, displayName, plusModel, modelName,
                        String.valueOf(serialNum), address,
                        isRegistered ? 1 : 0, serviceUuid, modelCode, deviceKind);
            }
        }

        // A Device is returned only when getDeviceName produced a non-empty name, so unknown
        // models and older SDKs give null.
        if (!name.isEmpty()) {
            return device;
        }

        return null;
    }
}
