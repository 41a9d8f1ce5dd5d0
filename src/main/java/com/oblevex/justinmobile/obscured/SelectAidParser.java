/*
 * Recognises an ISO 7816-4 SELECT-by-name command and reads a stack version from its last two
 * bytes. parseSelectAid checks the header and the length and throws on any mismatch.
 * detectStackVersion wraps it so that every failure becomes STACK_UNKNOWN.
 */
package com.oblevex.justinmobile.obscured;

import java.util.Arrays;

public class SelectAidParser {

    private Logger log = LoggerFactory.getLogger(SelectAidParser.class);

    public enum StackVersion {
        STACK_UNKNOWN ("FFFF"),
        STACK_0100 ("0100");

        private final String hexId;

        StackVersion(String hexId) {
            this.hexId = hexId;
        }

        /**
         * 0x90 0x00 is the ISO 7816 success status word; any other version answers 0x6F 0x00.
         */
        public byte[] getStatusWord() {
            if (this == STACK_0100)
                return new byte[]{(byte)0x90, (byte)0x00};
            else
                return new byte[]{(byte)0x6f, (byte)0x00};
        }
    }

    /**
     * The caller must pass at least two bytes; parseSelectAid guarantees six or more.
     */
    private byte[] lastTwoBytes(byte[] input) {
        byte[] subarray = new byte[2];
        System.arraycopy(input, input.length - 2, subarray, 0, 2);
        return subarray;
    }

    private StackVersion parseSelectAid(byte[] selectAid) {
        if (selectAid.length < 5) {
            throw new RuntimeException("Invalid ISO-7816-4 packet length");
        } else if (selectAid[0] != 0x00) {
            throw new RuntimeException("Invalid ISO-7816-4 SELECT_AID packet");
        } else if (selectAid[1] != (byte)0xa4) {
            throw new RuntimeException("Invalid ISO-7816-4 SELECT_AID packet");
        } else if (selectAid[2] != 0x04) {
            throw new RuntimeException("Invalid ISO-7816-4 SELECT_AID P1 byte");
        } else if (selectAid[3] != 0x00) {
            throw new RuntimeException("Invalid ISO-7816-4 SELECT_AID P2 byte");
        }

        // Lc is read as unsigned, so the values 0x80 to 0xFF count as 128 to 255 data bytes.
        int lc = selectAid[4]&0xff;
        if (lc < 1) {
            throw new RuntimeException("Invalid ISO-7816-4 SELECT_AID Lc byte");
        }

        // The length must be exactly the five-byte header plus Lc, so a trailing Le byte is
        // rejected.
        if (selectAid.length != (lc + 5)) {
            throw new RuntimeException("Invalid ISO-7816-4 SELECT_AID packet length");
        }

        // The version is taken from the final two bytes of the AID, so 00 A4 04 00 03 xx 01 00
        // yields STACK_0100.
        byte[] lastTwo = lastTwoBytes(selectAid);
        if (Arrays.equals(lastTwo, HexUtils2.hexToBytes(StackVersion.STACK_0100.hexId))) {
            log.debug("Select stack version is 0100");
            return StackVersion.STACK_0100;
        }

        log.debug("Unknown stack version announced: " + ByteArrays.bytesToHex(lastTwo));
        return StackVersion.STACK_UNKNOWN;
    }

    public StackVersion detectStackVersion(byte[] selectAid) {
        try {
            return parseSelectAid(selectAid);
        } catch (Exception e) {
            // Any Exception, including a NullPointerException from null input, is logged and
            // mapped to STACK_UNKNOWN instead of being thrown.
            log.warning("Error determining stack version: " + e.getLocalizedMessage());
            return StackVersion.STACK_UNKNOWN;
        }
    }
}
