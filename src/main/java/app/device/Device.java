/*
 * Models one Bluetooth LE device found by a scan and turns its identity data into byte payloads.
 * The first constructor copies the advertised values, seeds the smoothed RSSI and calls
 * validateAndPrepare. validateAndPrepare copies six key strings and the device type into
 * attributes and builds the cached serializedInfo. updateRssi keeps an exponentially smoothed
 * signal strength. buildSerializedInfo writes the seven attributes as one-byte id, one-byte length
 * and UTF-8 value, while buildPayload writes key, label, tokens and extra data as a one-byte tag,
 * a ByteUtil length and the value.
 */
package app.device;

import app.mitavik.DeviceInfo;
import mitavik.crypto.ByteUtil;
import mitavik.crypto.FileLogger;
import mitavik.crypto.MiscUtils;
import ble.BleAdvData;

import android.bluetooth.BluetoothDevice;
import android.os.SystemClock;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Device {
    public static final Integer FLAG_OFF = 0;
    public static final Integer FLAG_ON = 1;
    /**
     * Values for buildSerializedInfo, keyed by the names in fieldIds; validateAndPrepare fills
     * them, and every buildSerializedInfo call rewrites DEVICE_TYPE from deviceType.
     */
    public final Map<String, String> attributes = new HashMap<>(10);
    /**
     * Starting value of smoothedRssi; updateRssi treats a smoothed value equal to it as not yet
     * set and takes the next reading as it is.
     */
    public int unsetRssi = -60;
    /**
     * Weight of each new reading in updateRssi: 0.4 moves the smoothed value 40% of the way toward
     * the reading.
     */
    public double smoothingFactor = 0.4;
    public String tag = Device.class.getSimpleName();
    public BleAdvData callback;

    public BluetoothDevice bluetoothDevice;
    public Integer rssi=0;

    public String label;
    public String modelName;
    public String serialNumber;

    public String publicKey;
    public String point;
    public String algorithm;
    public String format;
    public String encoded;

    public String info;
    public Integer groupId = 0;
    public Integer subGroupId = 0;
    public Integer index =0;
    /**
     * Initialised from unsetRssi, which has to stay declared above this field so it already holds
     * -60 here.
     */
    public Integer smoothedRssi=unsetRssi;
    public Integer encryptionType=0;
    public Integer deviceType=0;
    public String deviceId;
    public HashMap<String,Object> authTokens;
    public String extraData;
    /**
     * TLV FIELD IDs
     */
    public final Map<String, Integer> fieldIds=new HashMap<String, Integer>() {{
        put("DEVICE_SERIAL_NUMBER", 0x65);
        put("DEVICE_PUBLIC_KEY", 0x66);
        put("DEVICE_POINT", 0x67);
        put("DEVICE_ALGORITHM", 0x68);
        put("DEVICE_FORMAT", 0x69);
        put("DEVICE_ENCODED", 0x6A);
        put("DEVICE_TYPE", 0x6B);
    }};
    /**
     * One-byte tags that buildPayload writes before each length-prefixed section, in this order:
     * key, label, access token, refresh token, extra data.
     */
    public byte[] keyTag      = new byte[]{(byte) 0x02};
    public byte[]  messageTag = new byte[]{(byte) 0x03};
    public byte[]  accessTokenTag = new byte[]{(byte) 0x04};
    public byte[]  refreshTokenTag = new byte[]{(byte) 0x05};
    public byte[]  extraTag = new byte[]{(byte) 0x06};

    /**
     * Cached output of buildSerializedInfo; null until the first build and replaced only when a
     * rebuild is forced.
     */
    public byte[] serializedInfo=null;

    /**
     * Empty here; the first constructor calls it with null just before validateAndPrepare, so an
     * override runs before the key fields are checked.
     */
    public void handleData(byte[] data)
    {

    }
    /**
     * Exponential smoothing, new = old - 0.4 × (old - reading): from the unset -60, a reading of
     * -70 is taken directly, then a reading of -50 gives -70 - 0.4 × (-20) = -62; the int cast
     * truncates toward zero.
     */
    public void updateRssi(Integer rssi) {
        long time = SystemClock.elapsedRealtime();
        // A first reading replaces the -60 placeholder so the average does not start from it; a
        // smoothed value that lands exactly on -60 is treated the same way.
        if(smoothedRssi == unsetRssi)   smoothedRssi = rssi;
        smoothedRssi = (int) (smoothedRssi - (smoothingFactor * (smoothedRssi - rssi)));
    }
    public void setCallback(BleAdvData callback) {
        this.callback = callback;
    }

    public void setIndex(int index)
    {
        this.index=index;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice)
    {
        this.bluetoothDevice = bluetoothDevice;
    }
    public int getIndex()
    {
        return index;
    }
    public enum MATCH_MODE {
        NORMAL,
        MITAVIK_SERVICE,
        BOTH
    }

    /**
     * Returns the TLV id as one byte: its low 8 bits are formatted as two hex digits, e.g. 0x6A →
     * "6A", and turned back into bytes with ByteUtil.hexToBytes. A name missing from fieldIds
     * fails when the null Integer is unboxed.
     */
    public final byte[] getFieldIdBytes(String attributeKey) {
        int key = fieldIds.get(attributeKey);
        return ByteUtil.hexToBytes(MiscUtils.format("%02X", Integer.valueOf(key) & 0xff) );
    }

    /**
     * true gives the whole buildPayload message; false gives only the Base64-decoded public key.
     */
    public byte[] getEncodedKey(boolean set) {
        if(set)
        {
          return   buildPayload();
        }
        else return Base64.decode(publicKey, Base64.DEFAULT);
    }
    /**
     * Stores t and logs whenever the resulting type is 0.
     */
    public void setEncryptionType(int t)
    {
        if(t!=encryptionType)
            encryptionType = t;
        if(encryptionType==0)
        {
            FileLogger.logSilently(tag, deviceId + " pk-pk enc type different "+t);
        }
        if (encryptionType != 0)
        {

        }
    }

    /**
     * Concatenates sections of tag, ByteUtil.lengthToBytes length and value: public key (0x02),
     * label (0x03), access token (0x04), refresh token (0x05), extra data (0x06). label must be
     * non-null.
     */
    public final byte[] buildPayload() {
        byte[] p=new byte[0];
        byte[] key = Base64.decode(publicKey, Base64.DEFAULT);
        // Only the key section can be left out, when decoding gives null; the other four sections
        // are always written.
        if (key != null) {
            byte[] keyLength = ByteUtil.lengthToBytes(key.length);
            p = ByteUtil.concat(keyTag, keyLength, key);
        }
        // Encoded with the platform default charset, unlike the explicit UTF-8 used for
        // attributes.
        byte[] message = label.getBytes();
        byte[] messageLengthByte = ByteUtil.lengthToBytes(message.length);
        p = ByteUtil.concat(p, messageTag, messageLengthByte, message);
        byte[] access = new byte[0];
        byte[] refresh = new byte[0];
        // A null map or missing token still writes its tag with a zero length, so sections 0x04
        // and 0x05 are always present; token values are taken through toString.
        if(authTokens!=null)
        {
            Object a = authTokens.get("accessToken");
            Object r = authTokens.get("refreshToken");
            if (a != null) {
                access = a.toString().getBytes();
            }
            if (r != null) {
                refresh = r.toString().getBytes();
            }
        }
        byte[] accesslLengthByte = ByteUtil.lengthToBytes(access.length);
        p = ByteUtil.concat(p, accessTokenTag, accesslLengthByte, access);
        byte[] refreshLengthByte = ByteUtil.lengthToBytes(refresh.length);
        p = ByteUtil.concat(p, refreshTokenTag, refreshLengthByte, refresh);
        byte[] extra = new byte[0];
        // Null or empty extraData gives a zero-length 0x06 section.
        if(!MiscUtils.isEmptyString(extraData))
            extra = extraData.getBytes();
        byte[] extraLengthByte = ByteUtil.lengthToBytes(extra.length);
        p = ByteUtil.concat(p, extraTag, extraLengthByte, extra);
        return p;
    }

    /**
     * UTF-8 bytes of a required attribute; a missing key throws on the null lookup.
     */
    public final byte[] getAttributeBytes(String attributeKey) {
        return attributes.get(attributeKey).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Length byte for encodeField: the value's char count with only its low 8 bits kept, e.g. 300
     * chars → 0x12C → 0x2C.
     */
    public final byte[] getAttributeLengthBytes(String attributeKey) {
        int length = attributes.get(attributeKey).length();
        return ByteUtil.hexToBytes(MiscUtils.format("%02X", Integer.valueOf(length) & 0xff) );
    }

    /**
     * Builds when nothing is cached or force is true. All seven attributes must already be
     * present, as validateAndPrepare leaves them, or encodeField throws. DEVICE_TYPE is rewritten
     * on each call, but without force the new value reaches the bytes only at the next rebuild.
     */
    public byte[] buildSerializedInfo(boolean force) {
        attributes.put("DEVICE_TYPE", Integer.toString(deviceType));
        // Rebuild only when nothing is cached yet or a rebuild is forced
        if (serializedInfo==null || force)
        {
            serializedInfo = ByteUtil.concat(encodeField("DEVICE_SERIAL_NUMBER"), encodeField("DEVICE_PUBLIC_KEY"),
                    encodeField("DEVICE_POINT"), encodeField("DEVICE_ALGORITHM"), encodeField("DEVICE_FORMAT"),
                    encodeField("DEVICE_ENCODED"), encodeField("DEVICE_TYPE"));
        }
        return serializedInfo;
    }

    /**
     * One TLV field: id byte, length byte, then the UTF-8 value.
     */
    public final byte[] encodeField(String key) {
        return ByteUtil.concat(getFieldIdBytes(key), getAttributeLengthBytes(key), getAttributeBytes(key));
    }

    public BluetoothDevice getBluetoothDevice()
    {
        return bluetoothDevice;
    }
    /**
     * Logs every read of the encryption type.
     */
    public int getEncryptionType()
    {
        FileLogger.logSilently(tag, deviceId + ", enc type:" + encryptionType);
        return encryptionType;
    }
    /**
     * 0 is ignored, so a set device type cannot be put back to 0 through this method.
     */
    public void setDeviceType(int t)
    {
        if(t!=0)
            deviceType = t;
    }
    /**
     * Null becomes 0; only the low 8 bits are returned, e.g. 0x1FF → 255.
     */
    public Integer getDeviceType()
    {
        if(deviceType==null)
        {
            deviceType = 0;
        }
        return deviceType & 0xff;
    }

    /**
     * Hands out the live map, so changes by callers affect later serializations.
     */
    public Map getAttributes() {
        return attributes;
    }

    public String getSerialNumber() {
        return serialNumber;
    }


    public String getModelName() {
        return modelName;
    }

    public BleAdvData getCallback() {
        return callback;
    }

    public Integer getGroupId() {
        return groupId;
    }
    public Integer getSubGroupId() {
        return subGroupId;
    }



    /**
     * modelName is derived from deviceId through DeviceInfo; mode, deviceNickName and status are
     * not stored. The result of validateAndPrepare is discarded.
     */
    public Device(boolean callback, Integer rssi, String deviceId, String mode, String deviceNickName, String serialNumber, String info, String status)
    {
        FileLogger.logInfo(tag, "AcDevice Create2 : " + callback);
        this.deviceId = deviceId;
        this.modelName = new DeviceInfo().parseDeviceCode(deviceId);
        this.serialNumber = serialNumber;
        this.info = info;
        this.rssi = rssi;
        if (this.modelName == "unknown")
        {
            FileLogger.logInfo(tag, "unknown device");
        }

        // With smoothedRssi still at the -60 placeholder, this first call sets it to the
        // advertised RSSI.
        updateRssi(this.rssi);
        handleData(null);
        validateAndPrepare();
    }
    /**
     * Copies identity and grouping values only: smoothedRssi stays at -60 and serializedInfo stays
     * null until updateRssi and validateAndPrepare are called.
     */
    public Device(boolean callback, Integer rssi, String deviceId, String modelName, String productVersion, String protocol, String serialNumber, String info, int index, String flags, int groupId, int subGroupId)
    {
        FileLogger.logInfo(tag, "AcDevice Create1 : " + callback);
        this.deviceId = deviceId;
        this.modelName = modelName;
        this.serialNumber = serialNumber;
        this.info = info;
        this.rssi = rssi;
        setIndex(index);
        this.groupId = groupId;
        this.subGroupId = subGroupId;
        if( modelName=="unknown")
        {
            FileLogger.logInfo(tag, "unknown device");
        }

    }
    /**
     * If any of serialNumber, publicKey, point, algorithm, format or encoded is null or empty,
     * returns false and leaves attributes untouched. Otherwise it copies them plus deviceType into
     * attributes and forces a rebuild, so serializedInfo matches the current values.
     */
    public final boolean validateAndPrepare() {

        if (serialNumber == null || serialNumber.isEmpty() ||
                publicKey == null || publicKey.isEmpty() ||
                point == null || point.isEmpty() ||
                algorithm == null || algorithm.isEmpty() ||
                format == null || format.isEmpty() ||
                encoded == null || encoded.isEmpty()) {
            FileLogger.logInfo(tag, "device is not ready.");
            return false;
        }

        attributes.put("DEVICE_SERIAL_NUMBER", serialNumber);
        attributes.put("DEVICE_PUBLIC_KEY", publicKey);
        attributes.put("DEVICE_POINT", point);
        attributes.put("DEVICE_ALGORITHM", algorithm);
        attributes.put("DEVICE_FORMAT", format);
        attributes.put("DEVICE_ENCODED", encoded);

        attributes.put("DEVICE_TYPE", Integer.toString(deviceType));
        buildSerializedInfo(true);
        return true;
    }


    public String getInfo()
    {
        return info;
    }
}
