/*
 * Decodes one advertising packet into device settings and can re-encode them as a configuration
 * byte sequence. The constructor walks the AD structures, keeping only the service UUID list and
 * manufacturer data. It then reads each setting from a fixed offset in the manufacturer block
 * through the parse methods. The encode methods and toBytes rebuild part of that data from the
 * public fields. A short manufacturer block makes the integer parsers return -1 (devicePower 0)
 * and the byte-array parsers return zero-filled defaults.
 */
package ble;

import mitavik.crypto.ByteUtil;
import mitavik.crypto.FileLogger;

import java.util.Arrays;
import java.util.HashMap;

public class BleAdvData {
    /**
     * Manufacturer data layout used by the parsers: bytes 0-1 device type, 2-5 OTP, 6-9 MAC, 10-13
     * site id, 14 TX power, 15 TX tagging, 16 flags, 17 guard time, 18 advertising interval, 19
     * device power, 20-21 customizing.
     */
    public byte[] deviceType;
    public byte[] otp;
    public String mac;
    public int txTagging;
    public int enabledBeacon;
    public int enabledLogging;
    public int enabledEntry;
    public int taggingMode;
    public int deviceGuardTime;
    public int advInterval;
    public byte[] customizing;
    public byte[] serviceUuid;
    public int registered;
    public int txPower;
    public int siteId;
    public int devicePower;

    public BleAdvData(byte[] bleAdvData){
        HashMap<String, byte[]> dataHash = parseAdStructures(bleAdvData);
        if(dataHash == null) return;
        byte[] manuf = dataHash.get("manuf");
        this.deviceType = parseDeviceType(manuf);
        this.otp = parseOtp(manuf);
        this.mac = parseMac(manuf);
        // siteId must be parsed before computeRegistered runs at the end, since registration is
        // derived from it.
        this.siteId = parseSiteId(manuf);
        decimalMac();
        this.txPower = parseTxPower(manuf);
        this.txTagging = parseTxTagging(manuf);
        this.enabledBeacon = parseEnabledBeacon(manuf);
        this.enabledLogging = parseEnabledLogging(manuf);
        this.enabledEntry = parseEnabledEntry(manuf);
        this.taggingMode = parseTaggingMode(manuf);
        this.deviceGuardTime = parseDeviceGuardTime(manuf);
        this.advInterval = parseAdvInterval(manuf);
        this.devicePower = parseDevicePower(manuf);
        this.customizing = parseCustomizing(manuf);
        this.serviceUuid = dataHash.get("serviceUUID");
        this.registered = computeRegistered();

    }

    /**
     * Guard time is held in seconds as an unsigned byte, and getDeviceGuardMillis scales it by
     * 1000.
     */
    public final int parseDeviceGuardTime(byte[] manuf){
        return manuf.length > 17 ? (int) (manuf[17] & 0xff) : -1;
    }

    public final byte[] encodeDeviceGuardTime(){
        byte[] result = new byte[0];
        // A value of 256 or more encodes as an empty array, which shortens the toBytes output by
        // one byte; -1 from a short record encodes as 0xFF.
        if(deviceGuardTime < 256){
            result = new byte[]{
                    (byte)deviceGuardTime
            };
        }
        return result;
    }

    public final byte[] parseOtp(byte[] manuf){
        try{
            // With exactly five bytes, Arrays.copyOfRange pads the missing sixth byte with zero.
            // The four OTP bytes are then stored in reverse order, for example 11 22 33 44 becomes
            // 44 33 22 11.
            if(manuf.length > 4)
                return ByteUtil.reverseBytes(Arrays.copyOfRange(manuf, 2, 6));
        }catch (Exception e){
            e.printStackTrace();
        }
        return new byte[]{0x00, 0x00, 0x00, 0x00};
    }

    public final byte[] unusedBytes(){
        return new byte[]{
                0x00, 0x00
        };
    }

    public final int computeRegistered(){
        // Registered means a site id other than all-zero or all-0xFF, because parseSiteId maps
        // both of those to -1.
        return this.siteId == -1 ? 0 : 1;
    }

    public final int parseAdvInterval(byte[] manuf){
        return manuf.length > 18 ? (int)(manuf[18] & 0xff) : -1;
    }

    public final byte[] encodeAdvInterval(){
        byte[] result = new byte[0];
        if(advInterval < 256){
            result = new byte[]{
                    (byte)advInterval
            };
        }
        return result;
    }

    public final int parseDevicePower(byte[] manuf){
        // Unlike the other single-byte fields, a missing device power byte defaults to 0 rather
        // than -1.
        return manuf.length > 19 ? (int)(manuf[19] & 0xff) : 0;
    }

    public final byte[] parseCustomizing(byte[] manuf){
        try{
            if(manuf.length > 21)
                return Arrays.copyOfRange(manuf,  20, 22);
        }catch (Exception e){
            e.printStackTrace();
        }
        return new byte[]{0, 0};
    }

    public final byte[] reservedBytes(){
        return new byte[]{0, 0};
    }

    public final byte[] zeroMacBytes(){
        return new byte[]{
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00
        };
    }

    public final int parseTxPower(byte[] manuf){
        // TX power and TX tagging are read as signed bytes, so 0xF4 gives -12. The guard time,
        // interval and power bytes are masked to the range 0-255.
        return manuf.length > 14 ? (int) manuf[14] : -1;
    }

    public final byte[] encodeTxPower(){
        return new byte[]{
                (byte) this.txPower
        };
    }



    public final int parseTxTagging(byte[] manuf){
        return manuf.length > 15 ? (int) manuf[15] : -1;
    }

    public final byte[] encodeTxTagging(){
        return new byte[]{
                (byte) this.txTagging
        };
    }

    public final int parseSiteId(byte[] manuf){
        if(manuf.length > 13){
            // The four bytes are read big-endian through hex text, so 00 00 01 2C gives 300.
            // Parsing as a long and then casting turns values from 0x80000000 upward into negative
            // ints instead of failing.
            String siteId = ByteUtil.toHex(Arrays.copyOfRange(manuf, 10, 14));
            if("00000000".equals(siteId) || "ffffffff".equals(siteId))
                return -1;
            return (int) Long.parseLong(siteId, 16);
        }
        return -1;
    }

    public final byte[] encodeSiteId(){
        return ByteUtil.intToBytes(this.siteId);
    }

    public final int parseEnabledBeacon(byte[] manuf){
        // Byte 16 packs the flags: bit 7 beacon, bit 6 logging, bits 5-4 entry and bits 3-0
        // tagging mode. For example, 0xA3 gives beacon 1, logging 0, entry 2 and tagging mode 3.
        return manuf.length > 16 ? (manuf[16] & 0x80) >> 7 : -1;
    }

    public final int parseEnabledLogging(byte[] manuf){
        return manuf.length > 16 ? (manuf[16] & 0x40) >> 6 : -1;
    }

    public final int parseEnabledEntry(byte[] manuf){
        return manuf.length > 16 ? (manuf[16] & 0x0030) >> 4 : -1;
    }
    public final int parseTaggingMode(byte[] manuf){
        return manuf.length > 16 ? (manuf[16] & 0x000f) : -1;
    }

    public final byte[] encodeFlags(){
        // Reverses the four flag parsers. Each field must fit its width (1, 1, 2 and 4 bits) for
        // the byte to parse back to the same values.
        return new byte[]{
                (byte)(this.enabledBeacon << 7 | this.enabledLogging << 6 | this.enabledEntry << 4 | this.taggingMode)
        };
    }


    public final String parseMac(byte[] manuf){
        try{
            // The MAC is kept as the hex text of four bytes, e.g. 0A1B2C3D, which decimalMac
            // converts to a decimal string.
            if(manuf.length > 9)
                return ByteUtil.toHex(Arrays.copyOfRange(manuf, 6, 10));
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public final String decimalMac(){
        String value = "";
        try{
            // An empty or non-hex mac throws here and yields an empty string.
            value = String.valueOf(Long.parseLong(this.mac, 16));
        }catch (Exception e){
            e.printStackTrace();
        }
        return value;
    }


    public final byte[] parseDeviceType(byte[] manuf){
        try{
            if(manuf.length > 1)
                return Arrays.copyOfRange(manuf, 0, 2);
        }catch (Exception e){
            e.printStackTrace();
        }
        return new byte[]{0, 0};
    }

    /**
     * Output order is the encoded siteId, TX power, TX tagging, flags, guard time and advertising
     * interval, then 2 unused, 2 reserved and 6 zero MAC bytes. The guard time and interval add
     * nothing when they are 256 or more.
     */
    public byte[] toBytes(){
        byte[] data = new byte[0];
        data = ByteUtil.concat(data, encodeSiteId());
        data = ByteUtil.concat(data, encodeTxPower());
        data = ByteUtil.concat(data, encodeTxTagging());
        data = ByteUtil.concat(data, encodeFlags());
        data = ByteUtil.concat(data, encodeDeviceGuardTime());
        data = ByteUtil.concat(data, encodeAdvInterval());
        data = ByteUtil.concat(data, unusedBytes());
        data = ByteUtil.concat(data, reservedBytes());
        data = ByteUtil.concat(data, zeroMacBytes());

        return data;
    }

    // Walks the length/type AD structures of the advertising record
    public final HashMap<String, byte[]> parseAdStructures(byte[] advData){
        int MAX_ADVERTISING_LEN = 62;
        HashMap<String, byte[]> result = new HashMap<String, byte[]>();
        try {
            int adLength;
            int adDataType;
            // Uses the same length/type walk as AdvDataParser.parseAdRecords, but a repeated
            // service UUID or manufacturer structure overwrites the earlier one, and other types
            // are ignored.
            for (int i = 1; i < MAX_ADVERTISING_LEN && i < advData.length; i = i + adLength + 1) {
                adDataType = (int) advData[i];
                adLength = (int) advData[i - 1];
                switch (adDataType) {
                    case (int) 0x03:
                        result.put("serviceUUID", Arrays.copyOfRange(advData, i + 1, i + adLength));
                        break;
                    case (byte) 0xff:
                        result.put("manuf", Arrays.copyOfRange(advData, i + 1, i + adLength));
                        break;
                }
            }
            return result;
        }catch (Exception e){
            // On a malformed structure the map keeps whatever was found before it.
            e.printStackTrace();
            FileLogger.logError("AcBleAdvData", "parseManufData: " + e.getMessage());
        }

        return result;
    }

    @Override
    public String toString() {
        return "type: " + ByteUtil.toHex(this.deviceType)
                + ", otp: " + ByteUtil.toHex(this.otp)
                + ", mac: " + this.mac
                + ", txpower: " + txPower
                + ", registered: " + this.registered
                + ", txtagging: " + this.txTagging
                + ", enabledBeacon: " + this.enabledBeacon
                + ", enabledLogging: " + this.enabledLogging
                + ", enabledEntry: " + this.enabledEntry
                + ", taggingMode: " + this.taggingMode + " "
                + ", deviceGuardTime: " + this.deviceGuardTime
                + ", advInterval: " + this.advInterval
                + ", siteId: " + this.siteId
                + ", devicePower: " + this.devicePower
                + ", customizing: " + ByteUtil.toHex(this.customizing);
    }

    public byte[] getDeviceType() {
        return deviceType;
    }

    public byte[] getOtp() {
        return otp;
    }

    /**
     * deviceGuardTime is in seconds; -1 from a short record yields -1000.
     */
    public int getDeviceGuardMillis() {
        return deviceGuardTime * 1000;
    }

    public int getTxTagging() {
        return txTagging;
    }

    public String getMac() {
        return this.mac;
    }

    public byte[] getServiceUuid() {
        return serviceUuid;
    }

    public int getRegistered(){
        return registered;
    }

    public boolean isRegistered(){
        return registered == 1;
    }
}
