/*
 * Holds one access card as named string fields and encodes them into a tag-length-value byte
 * packet for sending to a reader. One constructor takes eight strings and, by its type argument,
 * RSA-encrypts each into Base64, decrypts each from Base64, or stores them as given; the other
 * reads a parsed map with a nested "cardData" map and also sets CARD_ENCRYPTION_TYPE and
 * CARD_TYPE. encodeCard joins the fields in a fixed order through encodeField, which looks up each
 * tag in fieldIds, and stores the result in the static encodedCard, shared by all instances.
 * getSignatureBytes uses CARD_ENCRYPTION_TYPE to pick how two slices are cut from the decoded
 * signature.
 */
package app.device;

import android.os.SystemClock;
import android.util.Base64;

import com.google.gson.internal.LinkedTreeMap;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import mitavik.crypto.ByteUtil;
import mitavik.crypto.FileLogger;
import mitavik.crypto.MiscUtils;
import mitavik.crypto.RsaAesCipher;

public class AcCard{
    /**
     * Select the string constructor's mode; any other value stores the strings unchanged.
     */
    private static final int TYPE_ENCRYPT = 101;
    private static final int TYPE_DECRYPT = 102;

    public String tag = AcCard.class.getSimpleName();
    public static byte[] encodedCard;

    /**
     * Ids become the one-byte tag of each encoded field; CARD_ENCRYPTION_TYPE and CARD_TYPE have
     * no id and are never encoded.
     */
    public final Map<String, Integer> fieldIds = new HashMap<String, Integer>() {{
        put("CARD_DATA", 1);
        put("START_DATE_EPOCH", 2);
        put("END_DATE_EPOCH", 3);
        put("REFRESH", 4);
        put("FORMAT_CODE", 5);
        put("SIGNATURE", 6);
        put("CARD_DATA_BIT", 7);
        put("CARD_ENCODING_TYPE", 8);
    }};

    public final Map<String, String> fields;

    /**
     * In encrypt or decrypt mode an exception stops filling, so fields put before it stay and
     * later ones are absent, and encodeField then skips them. Base64.DEFAULT wraps lines and ends
     * with a newline, and that text is what gets stored.
     */
    public AcCard(final String cardData, final String startDate, final String endDate, final String refresh, final String cardDataBit, final String encType, final String formatCode, final String signature, int type) {
        if (type == TYPE_ENCRYPT) {
            fields = new HashMap<String, String>() {{
                try {
                    put("CARD_DATA", Base64.encodeToString(RsaAesCipher.rsaEncryptText(cardData), Base64.DEFAULT));
                    put("START_DATE_EPOCH", Base64.encodeToString(RsaAesCipher.rsaEncryptText(startDate), Base64.DEFAULT));
                    put("END_DATE_EPOCH", Base64.encodeToString(RsaAesCipher.rsaEncryptText(endDate), Base64.DEFAULT));
                    put("REFRESH", Base64.encodeToString(RsaAesCipher.rsaEncryptText(refresh), Base64.DEFAULT));
                    put("FORMAT_CODE", Base64.encodeToString(RsaAesCipher.rsaEncryptText(formatCode), Base64.DEFAULT));
                    put("SIGNATURE", Base64.encodeToString(RsaAesCipher.rsaEncryptText(signature), Base64.DEFAULT));
                    put("CARD_DATA_BIT", Base64.encodeToString(RsaAesCipher.rsaEncryptText(cardDataBit), Base64.DEFAULT));
                    put("CARD_ENCODING_TYPE", Base64.encodeToString(RsaAesCipher.rsaEncryptText(encType), Base64.DEFAULT));
                } catch (Exception e) {
                    e.printStackTrace();
                    FileLogger.logError(tag, "AcCard: " + e.getMessage());
                }
            }};
        } else if (type == TYPE_DECRYPT) {
            fields = new HashMap<String, String>() {{
                try {
                    put("CARD_DATA", RsaAesCipher.rsaDecrypt(Base64.decode(cardData.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)));
                    put("START_DATE_EPOCH",RsaAesCipher.rsaDecrypt(Base64.decode(startDate.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)));
                    put("END_DATE_EPOCH", RsaAesCipher.rsaDecrypt(Base64.decode(endDate.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)));
                    put("REFRESH", RsaAesCipher.rsaDecrypt(Base64.decode(refresh.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)));
                    put("FORMAT_CODE", RsaAesCipher.rsaDecrypt(Base64.decode(formatCode.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)));
                    put("SIGNATURE", RsaAesCipher.rsaDecrypt(Base64.decode(signature.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)));
                    put("CARD_DATA_BIT", RsaAesCipher.rsaDecrypt(Base64.decode(cardDataBit.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)));
                    put("CARD_ENCODING_TYPE", RsaAesCipher.rsaDecrypt(Base64.decode(encType.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)));
                } catch (Exception e) {
                    e.printStackTrace();
                    FileLogger.logError(tag, "AcCard: " + e.getMessage());
                }
            }};
        } else {
            fields = new HashMap<String, String>() {{
                put("CARD_DATA", cardData);
                put("START_DATE_EPOCH", startDate);
                put("END_DATE_EPOCH", endDate);
                put("REFRESH", refresh);
                put("FORMAT_CODE", formatCode);
                put("SIGNATURE", signature);
                put("CARD_DATA_BIT", cardDataBit);
                put("CARD_ENCODING_TYPE", encType);
            }};
        }
        // Logs the length of the raw cardData argument, not the stored value.
        FileLogger.logSilently(tag, "restore type2:CARD_DATA, len : " + (cardData == null ? 0 : cardData.length()) + ", size : " + fields.size());
    }

    /**
     *Constructs an instance of AcCard object.
     * @param data HashMap<String, Object>
     */
    public AcCard(HashMap<String, Object> data){
        // data must hold a "cardData" map as produced by Gson; if it is missing, the calls below
        // throw NullPointerException.
        final Map<String, Object> cardData = (LinkedTreeMap<String, Object>)data.get("cardData");
        final String cardType = MiscUtils.asString(data.get("cardType"));

        fields = new HashMap<String, String>(){{
            put("CARD_DATA", MiscUtils.asString(cardData.get("cardNumber")));
            put("START_DATE_EPOCH", MiscUtils.formatNumber(cardData.get("startDate")));
            put("END_DATE_EPOCH", MiscUtils.formatNumber(cardData.get("endDate")));
            put("REFRESH", MiscUtils.formatNumber(cardData.get("refresh")));
            put("FORMAT_CODE", MiscUtils.asString(cardData.get("formatCode")));
            put("SIGNATURE", MiscUtils.asString(cardData.get("signature")));
            put("CARD_DATA_BIT", MiscUtils.formatNumber(cardData.get("cardNumberBit")));
            put("CARD_ENCODING_TYPE", MiscUtils.asString(cardData.get("encType")));
        }};

        // The signature's Base64 text length picks the format: under 70 characters marks it short
        // ("1"). A 64-character signature decodes to at most 48 bytes, enough for the short
        // extraction's 46-byte minimum.
        int length = ((String)cardData.get("signature")).length();
        String cardEncryptionType = length < 70 ? "1" : "0";
        fields.put("CARD_ENCRYPTION_TYPE", cardEncryptionType);
        // An empty card type is stored as "0".
        if (!cardType.isEmpty()) {
            fields.put("CARD_TYPE", cardType);
        } else {
            fields.put("CARD_TYPE", "0");
        }
    }

    /**
     * Order is data, start, end, refresh, bit, encoding type, format, signature, which differs
     * from the id numbering; null or empty fields add no bytes.
     */
    public byte[] encodeCard(){
        encodedCard = ByteUtil.concat(encodeField("CARD_DATA"),
                encodeField("START_DATE_EPOCH"),
                encodeField("END_DATE_EPOCH"),
                encodeField("REFRESH"),
                encodeField("CARD_DATA_BIT"),
                encodeField("CARD_ENCODING_TYPE"),
                encodeField("FORMAT_CODE"),
                encodeField("SIGNATURE"));
        return encodedCard;
    }

    /**
     * Formats the id as two hex digits and converts back, giving one byte; a name absent from
     * fieldIds throws NullPointerException when the null id is unboxed.
     */
    public final byte[] encodeFieldId(String name){
        if (fieldIds != null && fieldIds.size() > 0) {
            return ByteUtil.hexToBytes(MiscUtils.format("%02X", fieldIds.get(name) & 0xFF));
        }

        return new byte[0];
    }

    // value의 byte size는 1byte
    public final byte[] encodeByteLength(Integer length){
        return ByteUtil.hexToBytes(MiscUtils.format("%02X", length & 0xFF));
    }

    //card data는 길이가 2byte이므로 길이 표현을 2byte로 표현한다.
    public final byte[] encodeShortLength(Integer length){
        return ByteUtil.hexToBytes(MiscUtils.format("%04X", length & 0xFFFF));
    }

    public String getField(String fieldId) {
        return fields.get(fieldId);
    }

    /**
     * "1" gives 20+20 signature bytes, anything else 32+32; null comes back when the decoded
     * signature is too short.
     */
    public byte[] getSignatureBytes() {
        String cardEncryptionType = getField("CARD_ENCRYPTION_TYPE");
        String signature = getField("SIGNATURE");

        if ("1".equals(cardEncryptionType)) {
            return extractShortSignature(signature);
        } else {
            return extractLongSignature(signature);
        }
    }

    /**
     * Byte 3 plus 4 is the end of the first slice; with byte 3 = 0x20 it ends at 36, taking bytes
     * 16 to 35, then the last 20 bytes follow. Java bytes are signed, so byte 3 of 0x80 or more,
     * or any end below 20, makes copyOfRange throw.
     */
    public final byte[] extractShortSignature(String signature) {
        byte[] decodedSignature = Base64.decode(signature, Base64.DEFAULT);
        if (decodedSignature.length >= 46) {
            int chunkNumber = decodedSignature[3] + 4;
            byte[] m_A = Arrays.copyOfRange(decodedSignature, chunkNumber - 20, chunkNumber);
            byte[] m_B = Arrays.copyOfRange(decodedSignature, decodedSignature.length - 20, decodedSignature.length);
            return ByteUtil.concat(m_A, m_B);
        }
        return null;
    }

    /**
     * Same cut with 32-byte slices; byte 3 = 0x21 gives an end of 37, taking bytes 5 to 36, then
     * the last 32 bytes.
     */
    public final byte[] extractLongSignature(String signature) {
        byte[] decodedSignature = Base64.decode(signature, Base64.DEFAULT);
        if (decodedSignature.length >= 70) {
            int chunkNumber = decodedSignature[3] + 4;
            byte[] m_A = Arrays.copyOfRange(decodedSignature, chunkNumber - 32, chunkNumber);
            byte[] m_B = Arrays.copyOfRange(decodedSignature, decodedSignature.length - 32, decodedSignature.length);
            return ByteUtil.concat(m_A, m_B);
        }
        return null;
    }

    /**
     * Returns an empty string when the field cannot be encrypted.
     */
    public String getEncryptedCardData(String key){
        try {
            return Base64.encodeToString(RsaAesCipher.rsaEncryptText(fields.get(key)), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.logError(tag, "getEncryptedCardData: " + e.getMessage());
        }
        return "";
    }

    // field id, length prefix (2 bytes for CARD_DATA, 1 byte otherwise), then the value bytes
    public final byte[] encodeField(String key){
        // Example: CARD_DATA "12345" encodes as 01 00 05 31 32 33 34 35, and REFRESH "10" as 04 02
        // 31 30.
        byte[] packet = new byte[0];

        if (fields != null && fields.size() > 0) {
            String strValue = fields.get(key);
            if (strValue == null) {
                return packet;
            }

            if (strValue.length() <= 0) {
                return packet;
            }

            long start, end;
            start = SystemClock.elapsedRealtime();
            // The prefix counts characters while the value is written with getBytes, so the two
            // agree for ASCII values such as the digits above.
            Integer length = strValue.length();
            byte[] fieldId = encodeFieldId(key);
            byte[] len = (key == "CARD_DATA") ? encodeShortLength(length) : encodeByteLength(length);
            packet = ByteUtil.concat(fieldId, len, strValue.getBytes());
            end = SystemClock.elapsedRealtime();
            FileLogger.logSilently(tag, key + "-packet delay " + (end - start) + " :: length " + length);
        }

        return packet;
    }

    @Override
    public String toString() {
        // Returns an empty string when no fields are stored.
        if (fields != null && fields.size() > 0) {
            return "[" + fields.size() + "]" + "#" + fields.get("CARD_DATA") + ", time : " + fields.get("START_DATE_EPOCH");
        } else
        {
            return "";
        }
    }
}
