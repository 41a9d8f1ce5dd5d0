/*
 * Turns a raw BLE scan record into a map of named byte arrays. parseAdRecords walks the
 * length/type structures into an intermediate map with keys such as service1, name1 and manuf1,
 * then passes it to buildParsedFields. buildParsedFields joins the two manufacturer blocks and
 * slices them into device fields. The other static helpers read values back out of the resulting
 * maps, and getElapsedSeconds relies on the storeUtcTime entry that buildParsedFields writes at
 * parse time.
 */
package ble;

import app.mitavik.ApiConfig;
import mitavik.crypto.ByteUtil;
import mitavik.crypto.FileLogger;

import java.util.Arrays;
import java.util.HashMap;

public class AdvDataParser {
    /**
     * Returns the field converted by ByteUtil.bytesToString; a value that is not a byte array
     * leaves the empty array in place.
     */
    public static String getHexField(HashMap map, String key){
        byte[] temp = new byte[0];
        try {
            temp = (byte[]) map.get(key);
        }catch (Exception e){
        }
        return ByteUtil.bytesToString(temp);
    }

    // Collects the AD structures of a scan record; repeated types go to a second key
    public static HashMap parseAdRecords(byte[] scanRecordData){
        int MAX_ADVERTISING_LEN = 62;
        HashMap result = new HashMap<String, byte[]>();
        try {
            int adLength;
            int adDataType;
            // i points at each structure's type byte and i-1 at its length, which counts the type
            // byte plus data. Data therefore spans i+1 to i+adLength, and the next type byte sits
            // at i+adLength+1. Example: 03 03 AB CD 05 FF... gives type 03 at i=1 with data AB CD,
            // then i=5. Scanning stops at index 62 or at the end of the record.
            for (int i = 1; i < MAX_ADVERTISING_LEN && i < scanRecordData.length; i = i + adLength + 1) {
                adDataType = (int) scanRecordData[i];
                adLength = (int) scanRecordData[i - 1];
                // These are the standard AD type codes for a 16-bit service UUID list (0x03),
                // complete local name (0x09), service data (0x16) and manufacturer data. The
                // manufacturer case is written as (byte) 0xff because the signed type byte 0xFF
                // widens to -1.
                switch (adDataType) {
                    case (int) 0x03:
                        byte[] temp = Arrays.copyOfRange(scanRecordData, i + 1, i + adLength);
                        // The first occurrence fills the 1 key and each later one overwrites the 2
                        // key, so a third structure of the same type replaces the second.
                        if(!result.isEmpty() && result.get("service1") != null){
                            result.put("service2",temp);
                        } else {
                            result.put("service1",temp);
                        }
                        break;
                    case (int) 0x09:
                        temp = Arrays.copyOfRange(scanRecordData, i + 1, i + adLength);
                        if(!result.isEmpty() && result.get("name1") != null){
                            result.put("name2",temp);
                        } else {
                            result.put("name1",temp);
                        }
                        break;
                    case (byte) 0xff:
                        temp = Arrays.copyOfRange(scanRecordData, i + 1, i + adLength);
                        if(!result.isEmpty() && result.get("manuf1") != null){
                            result.put("manuf2",temp);
                        } else {
                            result.put("manuf1",temp);
                        }
                        break;
                    case (int) 0x16:
                        result.put("serviceData", Arrays.copyOfRange(scanRecordData, i + 1, i + adLength));
                        break;
                }
            }
            return buildParsedFields(result);
        }catch (Exception e){
            e.printStackTrace();
            FileLogger.logError("AcBleAdvData", "parseManufData: " + e.getMessage());
        }

        return buildParsedFields(result);
    }

    public static HashMap buildParsedFields(HashMap adRecord) {
        HashMap parsedFields = new HashMap();

        // Records with fewer than four collected entries produce an empty map.
        if(adRecord.size() >= 4){

            byte[] manuf01 = (byte[]) adRecord.get("manuf1");
            byte[] manuf02 = (byte[]) adRecord.get("manuf2");

            if(adRecord.get("service1") != null){
                parsedFields.put("serviceUUID", (byte[]) adRecord.get("service1"));
            }

            byte[] manuf = new byte[0];
            // Device fields are read only when both manufacturer blocks are present, at fixed
            // offsets in their concatenation: bytes 0-1 device type, byte 2 reserved, bytes 3-6
            // serial number or timestamp, bytes 7 onward public key.
            if(manuf01 != null && manuf02 != null){
                manuf = ByteUtil.concat(manuf01, manuf02);

                parsedFields.put("deviceType", Arrays.copyOfRange(manuf, 0, 2));
                parsedFields.put("reserved", Arrays.copyOfRange(manuf, 2, 3));

                byte[] serviceUuid = (byte[]) adRecord.get("service1");
                // A service UUID equal to ApiConfig.primaryKey marks bytes 3-6 as a serial number.
                // Otherwise they are a byte-reversed UTC value, stored next to the local receive
                // time in whole seconds.
                if (Arrays.equals(serviceUuid, ApiConfig.primaryKey)) {
                    parsedFields.put("serialNum", Arrays.copyOfRange(manuf, 3, 7));
                } else {
                    byte[] utcBytes = ByteUtil.reverseBytes(Arrays.copyOfRange(manuf, 3, 7));
                    byte[] storedUtcBytes = ByteUtil.intToBytes((int) (System.currentTimeMillis() / 1000));
                    parsedFields.put("utc", utcBytes);
                    parsedFields.put("storeUtcTime", storedUtcBytes);

                }

                if(!Arrays.equals((byte[]) parsedFields.get("serviceUUID"), ApiConfig.primaryKey)) {
                    parsedFields.put("publicKey", Arrays.copyOfRange(manuf, 7, manuf.length));
                }
            }

            if(adRecord.get("name1") != null)     parsedFields.put("name", (byte[]) adRecord.get("name1"));
            if(adRecord.get("serviceData") != null) parsedFields.put("serviceData", (byte[]) adRecord.get("serviceData"));

        }
        return parsedFields;
    }

    public static String getDeviceTypeName(HashMap adParsedData){
        byte[] deviceType = new byte[0];
        try {
            deviceType = (byte[])adParsedData.get("deviceType");
        }catch (Exception e){

        }
        // Only the first device type byte selects the name.
        if (deviceType == null) return "";
        return ByteUtil.deviceTypeName(deviceType[0]);
    }

    public static HashMap getSubMap(HashMap hashMap, String key){
        HashMap temp = new HashMap();
        try {
            // Returns null when the key is absent; the empty map survives only when the value is
            // not a HashMap.
            temp = (HashMap) hashMap.get(key);
        }catch (Exception e){

        }
        return temp;
    }

    public static long getElapsedSeconds(HashMap parsedData) {
        long seconds = 0;
        try {
            int storedTime = ByteUtil.bytesToInt((byte[]) parsedData.get("storeUtcTime"));
            int mm = (int)(System.currentTimeMillis()%1000);
            // Subtracting the millisecond remainder before dividing gives the current time in
            // whole seconds, which is compared with the time recorded by buildParsedFields.
            int ss = (int) ((System.currentTimeMillis()-mm)/1000) - storedTime;
            // A gap of 60 s or more leaves 0, and the result is truncated to a multiple of 5: a 37
            // s gap returns 35 and a 75 s gap returns 0. Any exception also leaves 0.
            if(ss < 60) seconds = ss;
            seconds = (seconds/5) * 5;

        }catch (Exception e){
            e.printStackTrace();
        }
        return seconds;
    }
}
