/*
 * Turns a device code, with an optional subcode and suffix, into naming fields for a reader model:
 * an upper-case main type, a subtype name, a product code, a model name, a display name, a short
 * name and an integer offset. configure picks the main type, product and model from the device
 * code, then passes the subcode to one model-specific mapper, each of which zero-pads a
 * one-character code through checkNumbers before its lookup. Some mappers also rewrite a leading
 * '1' and set offset to 12. If either type ends up empty, configure restores the "unknown"
 * defaults through resetFields.
 */
package app.mitavik;

import mitavik.crypto.FileLogger;
import mitavik.crypto.MiscUtils;

/**
 * Retrieves device information using a specific identifier, which might also need additional details.
 */
public class DeviceInfo {

    public static String TAG = "e";
    /**
     * Appended after a space to displayName when non-empty; only the three-argument constructor
     * sets it, before configure runs.
     */
    public String suffix = "";
    public String productCode = "";

    public String mainType = "";
    public String subType = "";
    public String displayName = "";

    public String shortName = "";
    public String modelName = "";
    /**
     * Set per model by configure, then overwritten with 12 by the mappers that rewrite a leading
     * '1'; device codes "2b", "15", "2a", "18" and "17" leave whatever value it already holds.
     */
    public int offset = 0;
    /**
     * Set to 1 when the extended code begins with 'a'; nothing in this class sets it back to 0.
     */
    public int alternateFlag = 0;

    public String getProductCode() {
        return productCode;
    }
    /**
     * Parses an underscore-joined code such as "XP2_01_ff" into a short name. It writes mainType,
     * subType, productCode and modelName on this object, and may set offset through
     * mapXpassSubType, but the name it returns is a local, so the shortName and displayName fields
     * stay untouched.
     */
    public String parseDeviceCode(String code){

        if (code != null) {
            String[] deviceCodeDisplay;
            // split never returns null, so only the length test can fire: "XP2_01" has two parts
            // and yields "unknown".
            deviceCodeDisplay = code.split("_");
            if (deviceCodeDisplay == null || deviceCodeDisplay.length < 3) {
                return "unknown";
            }
            mainType = deviceCodeDisplay[0];
            // Only the two XPass main types are recognized here; any other first part marks both
            // types "unknown" and leaves product and model fields as they were.
            switch(mainType) {
                case "XPD2":
                    subType = mapXpassSubType(deviceCodeDisplay[1]);
                    productCode = "d2";
                    modelName = "XPass D2";
                    break;
                case "XP2":
                    subType = mapXpassSubType(deviceCodeDisplay[1]);
                    productCode = "xpass2";
                    modelName = "XPass2";
                    break;
                default:
                    FileLogger.logError(TAG, "mainType is problem: " + deviceCodeDisplay[1]);
                    mainType = "unknown";
                    subType = "unknown";
                    break;
            }

            String shortName = "";
            try{
                // The reference comparison matches because both "unknown" values come from the
                // same interned literal assigned in the default branch above.
                if(mainType == "unknown" || subType == "unknown"){
                    shortName = "unknown";
                }else{
                    // The trimmed third part is read as hexadecimal: "XP2_01_ff" maps "01" to
                    // "GDB" and "ff" to 255, giving "XP2-GDB 255".
                    shortName = mainType+"-"+subType+" "+ Long.parseLong(deviceCodeDisplay[2].trim(), 16);
                }

            }catch(NumberFormatException ne) {
                // A third part that is not hex, as in "XP2_01_zz", is kept verbatim, giving
                // "XP2-GDB zz".
                shortName = mainType+"-"+subType+" "+deviceCodeDisplay[2];
            }catch(Throwable t){
                throw t;
            }finally{
                if(shortName == null || shortName.isEmpty()){
                    shortName = "unknown";
                }
            }
            return shortName;
        }

        return null;
    }

    /**
     * Creates device information with all fields set to "unknown".
     */
    public DeviceInfo() {
        // Unlike the two- and three-argument constructors, this one starts all six name fields at
        // "unknown"; offset and alternateFlag stay 0.
        resetFields();
    }

    /**
     * Retrieves device information using a numeric code.
     * @param rawCode Numeric identifier for the device.
     */
    public DeviceInfo(String rawCode) {
        // Because of the reset, an empty subcode leaves subType as "unknown", which counts as
        // non-empty: new DeviceInfo("13") ends with mainType "XP2", subType "unknown" and
        // configure returning true. An unrecognized code keeps both types "unknown" and also
        // returns true.
        resetFields();
        configure(rawCode, "");
    }

    /**
     * Retrieves device details using a specific code and a subcode.
     * @param rawCode Primary code of the device.
     * @param minorCode Subsequent code providing additional device information.
     */
    public DeviceInfo(String rawCode, String minorCode) {
        // Fields start empty here, so an unrecognized device code or an empty or unmapped subcode
        // leaves a type empty and configure falls back to resetFields. A null minorCode throws at
        // the startsWith call in configure.
        configure(rawCode, minorCode);
    }

    /**
     * Retrieves device details using a numeric code and a supplementary suffix.
     * @param rawCode Primary code of the device.
     * @param minorCode Subsequent code providing additional device information.
     * @param code Additional suffix to provide more details.
     */
    public DeviceInfo(String rawCode, String minorCode, String code) {
        // A null code makes configure throw at suffix.length() once both types are set.
        suffix = code;
        configure(rawCode, minorCode);
    }

    /**
     * Sets up the device information based on the provided device code and an optional extended code.
     * An 'a' prefix in the extended code sets the alternate flag and is removed before parsing.
     * @param deviceCode The main identifier for the device.
     * @param additionalCode An extended version of the device code, optionally prefixed with 'a'.
     * @return True if the device is successfully configured.
     */
    public final boolean configure(String deviceCode, String additionalCode) {
        // The prefix is removed before padding and lookup: "a1" sets the flag and continues with
        // "1", which the mappers pad to "01".
        if (additionalCode.startsWith("a")) {
            alternateFlag = 1;
            additionalCode = additionalCode.substring(1);
        }
        // Several device codes can share one model, such as "ff", "1b" and "1c" for XPass D2; the
        // subcode is mapped only when non-empty. A null deviceCode throws here.
        switch (deviceCode) {
            case "ff":
            case "1b":
            case "1c":
                // This offset is set before the mapper runs, so a subcode starting with '1'
                // replaces it: ("ff", "10") ends with subtype "MDB" and offset 12.
                offset = -3;
                mainType = "XPD2";
                if (isNonEmpty(additionalCode)) {
                    subType = mapXpassSubType(additionalCode);
                }
                productCode = "d2";
                modelName = "XPass D2";
                break;
            case "12":
                offset = 20;
                mainType = "bln2".toUpperCase();
                if (isNonEmpty(additionalCode)) {
                    subType = mapBln2Code(additionalCode);
                }
                productCode = "bln2";
                modelName = "BioLite2";
                break;
            case "13":
            case "1a":
                mainType = "XP2";
                offset = -5;
                if (isNonEmpty(additionalCode)) {
                    subType = mapXpassSubType(additionalCode);
                }
                productCode = "xpass2";
                modelName = "XPass2";
                break;
            case "a0":
                offset = 25;
                mainType = "AP";
                if (isNonEmpty(additionalCode)) {
                    subType = mapMitavikSubType(additionalCode);
                }
                productCode = "airf";
                modelName = "Mitavik";
                break;
            case "0d":
                offset = 8;
                mainType = "bew2".toUpperCase();
                if (isNonEmpty(additionalCode)) {
                    subType = mapBew2Code(additionalCode);
                }
                productCode = "bew2";
                modelName = "BioStation W2";
                break;
            case "0a":
                offset = 10;
                mainType = "fs2".toUpperCase();
                if (isNonEmpty(additionalCode)) {
                    subType = mapFs2Code(additionalCode);
                }
                productCode = "fs2";
                modelName = "FaceStation2";
                break;
            case "2b":
                mainType = "bsl2".toUpperCase();
                if (isNonEmpty(additionalCode)) {
                    subType = mapBsl2Code(additionalCode);
                }
                productCode = "bsl2";
                modelName = "BioStation L2";
                break;
            case "20":
            case "1f":
            case "22":
                offset = 4;
                mainType = "xs2".toUpperCase();
                if (isNonEmpty(additionalCode)) {
                    // The three XStation2 codes share product and model but each uses its own
                    // table, so subcode "00" yields "QDPB" for "1f", "ODPB" for "22" and "DPB" for
                    // "20".
                    if (deviceCode.equals("1f")) {
                        subType = mapXStation2QCode(additionalCode);
                    } else if (deviceCode.equals("22")) {
                        subType = mapXStation2PlusCode(additionalCode);
                    } else {
                        subType = mapXStation2Code(additionalCode);
                    }
                }
                productCode = "xs2";
                modelName = "XStation2";
                break;
            case "19":
                offset = 0;
                mainType = "fl".toUpperCase();
                if (isNonEmpty(additionalCode)) {
                    subType = mapFaceLiteCode(additionalCode);
                }
                productCode = "fl";
                modelName = "Face Lite";
                break;
            // "1d" and "1e" both name FaceStation F2 but differ in offset (15 versus 12) and
            // subtype table.
            case "1d":
                offset = 15;
                mainType = "fsf2".toUpperCase();
                if (isNonEmpty(additionalCode)) {
                    subType = mapFsfAltCode(additionalCode);
                }
                productCode = "fsf2";
                modelName = "FaceStation F2";
                break;
            case "1e":
                offset = 12;
                mainType = "fsf2".toUpperCase();
                if (isNonEmpty(additionalCode)) {
                    subType = mapFsf2Code(additionalCode);
                }
                productCode = "fsf2";
                modelName = "FaceStation F2";
                break;
            case "15":
                mainType = "bep2".toUpperCase();
                if (isNonEmpty(additionalCode)) {
                    subType = mapBep2Code(additionalCode);
                }
                productCode = "bep2";
                modelName = "BioStation P2";
                break;
            case "2a":
                mainType = "ber2".toUpperCase();
                if (isNonEmpty(additionalCode)) {
                    subType = mapBer2Code(additionalCode);
                }
                productCode = "ber2";
                modelName = "BioStation R2";
                break;
            case "18":
                mainType = "bsa2".toUpperCase();
                if (isNonEmpty(additionalCode)) {
                    subType = mapBsa2Code(additionalCode);
                }
                productCode = "bsa2";
                modelName = "BioStation A2";
                break;
            case "17":
                mainType = "bs2".toUpperCase();
                if (isNonEmpty(additionalCode)) {
                    subType = mapBs2Code(additionalCode);
                }
                productCode = "bs2";
                modelName = "BioStation2";
                break;
            // No field changes here, so the outcome depends on the values the fields already hold:
            // "unknown" after the one-argument constructor, empty for the others.
            default:
                FileLogger.logError(TAG, "mainType is problem: " + deviceCode);
                break;
        }

        // "unknown" passes this test, while a mapper that found no match returns "" and fails it.
        if (isNonEmpty(mainType) && isNonEmpty(subType)) {

            if(suffix.length() >0){
                displayName =  MiscUtils.format("%s-%s %s", mainType, subType, suffix);
            }else {
                displayName =  MiscUtils.format("%s-%s", mainType, subType);
            }
            shortName = MiscUtils.format("%s-%s", mainType, subType);
            return true;
        } else {
            // A failed configure resets only the name fields; offset and alternateFlag keep any
            // value set above.
            resetFields();
            return false;
        }
    }

    /**
     * Returns the alternate flag.
     * @return 1 if the extended code started with 'a', otherwise 0.
     */
    public int getAlternateFlag() {
        return alternateFlag;
    }

    // Mitavik
    public final String mapMitavikSubType(String subTypeCode) {
        String subType = "";// should have a deafult value
        // Only "01", or "1" after padding, maps; anything else is logged and returns "", which
        // makes configure fail.
        subTypeCode = checkNumbers(subTypeCode);
        switch (subTypeCode) {
            case "01":
                subType = "M";
                break;
            default:
                FileLogger.logError(TAG, "subType is problem: " + subTypeCode);
                break;
        }
        return subType;
    }

    // XPass
    public final String mapXpassSubType(String subTypeCode) {
        String subType = "";// should have a deafult value
        subTypeCode = checkNumbers(subTypeCode);
        // A two-character code starting with '1' is treated as its '0' form and sets offset to 12:
        // "12" gives "GKDB". Padding runs first, so "1" becomes "01" and skips this branch.
        // parseDeviceCode also calls this mapper, so that path can change offset too.
        if (subTypeCode.startsWith("1")) {
            StringBuilder sb = new StringBuilder(subTypeCode);
            sb.setCharAt(0, '0');
            subTypeCode = sb.toString();
            offset = 12;
        }
        switch (subTypeCode) {
            case "00":
                subType = "MDB";
                break;
            case "01":
                subType = "GDB";
                break;
            case "02":
                subType = "GKDB";
                break;
            default:
                FileLogger.logError(TAG, "subType is problem: " + subTypeCode);
                break;
        }
        return subType;
    }

    // bew2
    public final String mapBew2Code(String subTypeCode) {
        // Same '1' rewrite as the XPass mapper, but unmatched codes return "" without logging.
        String subType = "";
        subTypeCode = checkNumbers(subTypeCode);
        if (subTypeCode.startsWith("1")) {
            StringBuilder sb = new StringBuilder(subTypeCode);
            sb.setCharAt(0, '0');
            subTypeCode = sb.toString();
            offset = 12;
        }
        switch (subTypeCode) {
            case "00":
                subType = "OAPB";
                break;
            case "01":
                subType = "OHPB";
                break;
            case "02":
                subType = "ODPB";
                break;
            case "03":
                subType = "ODP";
                break;
            case "04":
                subType = "OAP";
                break;
            case "05":
                subType = "OHP";
                break;
        }
        return subType;
    }

    //fs2
    public final String mapFs2Code(String subTypeCode) {
        String subType = "";
        subTypeCode = checkNumbers(subTypeCode);
        if (subTypeCode.startsWith("1")) {
            StringBuilder sb = new StringBuilder(subTypeCode);
            sb.setCharAt(0, '0');
            subTypeCode = sb.toString();
            // Offset changes before the lookup: "13" becomes "03", which has no case, so the
            // result is "" while offset is already 12.
            offset = 12;
        }
        switch (subTypeCode) {
            case "00":
                subType = "AWB";
                break;
            case "01":
                subType = "D";
                break;
            case "02":
                subType = "DS";
                break;
        }
        return subType;
    }

    //bsl2
    public final String mapBsl2Code(String subTypeCode) {
        // Only "00" maps; "10" returns "" because this mapper has no '1' rewrite.
        String subType = "";
        subTypeCode = checkNumbers(subTypeCode);
        switch (subTypeCode) {
            case "00":
                subType = "OM";
                break;
        }
        return subType;
    }

    //BioStationA2
    public final String mapBsa2Code(String subTypeCode) {
        String subType = "";// should have a deafult value
        subTypeCode = checkNumbers(subTypeCode);
        switch (subTypeCode) {
            case "00":
                subType = "OMPW";
                break;
            case "01":
                subType = "OIPW";
                break;
        }
        return subType;
    }

    //BioStation2
    public final String mapBs2Code(String subTypeCode) {
        String subType = "";// should have a deafult value
        subTypeCode = checkNumbers(subTypeCode);
        switch (subTypeCode) {
            case "00":
                subType = "OMPW";
                break;
            case "01":
                subType = "OIPW";
                break;
        }
        return subType;
    }

    //FaceStationF2
    public final String mapFsf2Code(String subTypeCode) {
        String subType = "";// should have a deafult value
        subTypeCode = checkNumbers(subTypeCode);
        switch (subTypeCode) {
            case "00":
                subType = "AB";
                break;
            case "02":
                subType = "DB";
                break;
        }
        return subType;
    }

    //FaceStationF2 - alternate
    public final String mapFsfAltCode(String subTypeCode) {
        String subType = "";// should have a deafult value
        subTypeCode = checkNumbers(subTypeCode);
        // The "00" and "02" cases return an empty subtype, the same as no match, so configure
        // resets the fields for them.
        switch (subTypeCode) {
            case "00":
                subType = "";
                break;
            case "01":
                subType = "ODB";
                break;
            case "02":
                subType = "";
                break;
        }
        return subType;
    }

    /**
     * Formats the subtype code if necessary.
     * We add a zero (0) at the front if the string has a single character,
     * e.g. "2" is changed to "02".
     *
     * @param subTypeCode The original subtype code.
     * @return The formatted subtype code.
     */
    private String checkNumbers(String subTypeCode) {
        // Only length 1 is padded; "" stays "", and longer codes such as "101" pass unchanged to
        // lookups whose cases are all two characters.
        subTypeCode = (subTypeCode.length() == 1) ? "0" + subTypeCode : subTypeCode;
        return subTypeCode;
    }

    //XStation2
    public final String mapXStation2Code(String subTypeCode) {
        String subType = "";
        subTypeCode = checkNumbers(subTypeCode);
        switch (subTypeCode) {
            case "00":
                subType = "DPB";
                break;
            case "01":
                subType = "APB";
                break;
        }
        return subType;
    }

    //XStation2 Q
    public final String mapXStation2QCode(String subTypeCode) {
        String subType = "";
        subTypeCode = checkNumbers(subTypeCode);
        switch (subTypeCode) {
            case "00":
                subType = "QDPB";
                break;
            case "01":
                subType = "QAPB";
                break;
        }
        return subType;
    }

    //XStation2 Plus
    public final String mapXStation2PlusCode(String subTypeCode) {
        String subType = "";
        subTypeCode = checkNumbers(subTypeCode);
        switch (subTypeCode) {
            case "00":
                subType = "ODPB";
                break;
            case "01":
                subType = "OAPB";
                break;
        }
        return subType;
    }

    //FaceLite
    public final String mapFaceLiteCode(String subTypeCode) {
        String subType = "";
        subTypeCode = checkNumbers(subTypeCode);
        // Only "00", or "10" through this rewrite, maps to "DB"; "10" also sets offset 12,
        // replacing the 0 set for device code "19".
        if (subTypeCode.startsWith("1")) {
            StringBuilder sb = new StringBuilder(subTypeCode);
            sb.setCharAt(0, '0');
            subTypeCode = sb.toString();
            offset = 12;
        }
        switch (subTypeCode) {
            case "00":
                subType = "DB";
                break;
        }
        return subType;
    }

    //BLN2
    public final String mapBln2Code(String subTypeCode) {
        String subType = "";// should have a deafult value
        subTypeCode = checkNumbers(subTypeCode);
        switch (subTypeCode) {
            case "00":
                subType = "OAB";
                break;
            case "01":
                subType = "ODB";
                break;
            case "02":
                subType = "PAB";
                break;
        }
        return subType;
    }

    //BioStationP2
    public final String mapBep2Code(String subTypeCode) {
        String subType = "";// should have a deafult value
        subTypeCode = checkNumbers(subTypeCode);
        switch (subTypeCode) {
            case "00":
                subType = "OD";
                break;
            case "01":
                subType = "OA";
                break;
            case "02":
                subType = "ODS";
                break;
        }
        return subType;
    }

    //BioStationR2
    public final String mapBer2Code(String subTypeCode) {
        String subType = "";// should have a deafult value
        subTypeCode = checkNumbers(subTypeCode);
        switch (subTypeCode) {
            case "00":
                subType = "OD";
                break;
        }
        return subType;
    }

    /**
     * Returns the full name of the device, including its model and related details.
     * @return The full name of the device.
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Retrieves the abbreviated name of the device.
     * @return The short name of the device.
     */
    public String getShortName() {
        return shortName;
    }

    /**
     * Retrieves the model name of the device.
     * @return The model name of the device.
     */
    public String getModelName() {
        return modelName;
    }

    /**
     * Retrieves the offset value of the device.
     * @return The offset value.
     */
    public int getOffset() {
        return offset;
    }

    /**
     * suffix, offset and alternateFlag keep their values.
     */
    public final void resetFields() {
        productCode = "unknown";
        mainType = "unknown";
        subType = "unknown";
        displayName = "unknown";
        shortName = "unknown";
        modelName = "unknown";
    }

    /**
     * "unknown" counts as non-empty, which is why reset fields pass the checks in configure.
     */
    public final boolean isNonEmpty(String value) {
        return value != null && value.length() > 0;
    }

}
