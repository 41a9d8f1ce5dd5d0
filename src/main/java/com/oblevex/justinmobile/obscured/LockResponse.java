/*
 * Parses a lock's reply bytes: the first byte is a status code and, for replies of four bytes or
 * more, the rest is BER-decoded into TLV records whose tag 1 and tag 2 values are kept. The two
 * values can be joined and wrapped, with the code, as a Base64 JSON audit trail.
 */
package com.oblevex.justinmobile.obscured;

import android.util.Base64;

import org.json.JSONObject;
import lockdata.AuditTrail;

public class LockResponse {

    private Logger logger = LoggerFactory.getLogger(LockResponse.class);

    private byte[] rawData;
    private Byte code;
    private byte[] payloadOne;
    private byte[] payloadTwo;

    public LockResponse(byte[] rawBytes) {
        // Null or empty input leaves every field null, so getCode, getRawData and
        // getCombinedPayload all return null.
        if ((rawBytes == null) || (rawBytes.length == 0)) {
            return;
        }

        // Shorter replies skip decoding; rawData becomes the code plus a zero byte, so {0x05,
        // 0x01, 0x02} gives {0x05, 0x00}.
        if (rawBytes.length < 4) {
            this.code = rawBytes[0];
            this.rawData = new byte[] { rawBytes[0], 0 };
        } else {
            this.rawData = rawBytes;
            this.code = rawBytes[0];
            int start = 1;
            byte[] tlvBytes = new byte[rawBytes.length - start];
            System.arraycopy(rawBytes, start, tlvBytes, 0, tlvBytes.length);
            BerCodec codec = new BerCodec();
            for (TlvRecord record: codec.decodeAll(tlvBytes)) {
                if (record.getTag() == 1L) {
                    payloadOne = record.getValue();
                } else if (record.getTag() == 2L) {
                    payloadTwo = record.getValue();
                }
            }
        }
    }

    public Byte getCode() {
        return this.code;
    }

    public AuditTrail getAuditTrail() {
        int auditTrailVersion = 1;
        String auditTrailData = null;
        try {
            byte[] data = getCombinedPayload();
            if (data != null) {
                JSONObject auditTrail = new JSONObject();
                auditTrail.put("data", Base64.encodeToString(data, Base64.NO_WRAP));
                auditTrail.put("version", "v" + auditTrailVersion);
                // The JSON text is itself Base64-encoded from UTF-8 bytes, so the data field ends
                // up Base64 inside Base64.
                auditTrailData = Base64.encodeToString(auditTrail.toString().getBytes(
                        "UTF-8"), Base64.NO_WRAP);
            }
        } catch (Exception e) {
            // On failure the trail still carries the code, with null data.
            logger.info("Error parsing audit trail information");
        }
        return new AuditTrail(this.code, auditTrailData);
    }

    public byte[] getCombinedPayload() {
        // Tag 2's value comes before tag 1's; if either was absent the result is null and the
        // audit trail gets no data.
        if ((payloadTwo != null) && (payloadOne != null)) {
            return ByteArrays.concat(payloadTwo, payloadOne);
        }
        return null;
    }

    public byte[] getRawData() {
        return this.rawData;
    }
}
