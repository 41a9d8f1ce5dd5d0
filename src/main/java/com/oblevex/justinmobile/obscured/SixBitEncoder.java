/*
 * Turns bytes into text from a 62-character alphabet by reading 6-bit groups from a BitReader.
 * Groups whose value shifted right by 3 is 30 or 31 map to the last two characters, and the reader
 * steps back one bit. A final group shorter than 6 bits becomes one more character.
 */
package com.oblevex.justinmobile.obscured;

import com.google.common.primitives.UnsignedInteger;

public class SixBitEncoder {
    /**
     * Indices 0 to 61; charAt(60) is 'y' and charAt(61) is 'z'.
     */
    private static String alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    public SixBitEncoder() {
    }

    public static String encode(byte[] cmdBytes) {
        StringBuffer buff = new StringBuffer();
        BitReader reader = new BitReader(cmdBytes);
        UnsignedInteger[] val = new UnsignedInteger[1];

        int read = 0;
        while (true) {
            // the value is cleared before every read
            val[0] = UnsignedInteger.fromIntBits(0);
            // The loop ends on the first read that returns fewer than 6 bits; if that read returns
            // 0, no trailing character is added.
            if ((read = reader.readBits(val, 0, 6)) != 6) {
                break;
            }
            // For example, val 0xF8 gives 0xF8>>3 = 31, so 'z' is appended and the reader moves
            // back one bit. Val 0x28 gives 5 here, so the else branch uses 0x28>>2 = 10, which is
            // 'A'.
            if ((UnsignedInteger.fromIntBits((int) val[0].intValue() >> 3).byteValue() == ((byte) 31))) {
                buff.append(alphabet.charAt(61));
                reader.seek(-1, BitReader.Whence.CUR);
            } else if ((UnsignedInteger.fromIntBits((int) val[0].intValue() >> 3).byteValue() == ((byte) 30))) {
                buff.append(alphabet.charAt(60));
                reader.seek(-1, BitReader.Whence.CUR);
            } else {
                int c = UnsignedInteger.fromIntBits((int) val[0].intValue() >> 2).intValue();
                buff.append(alphabet.charAt(c));
            }
        }

        if (read != 0) {
            // The shift is 8 minus the bits read. For example, read = 2 and val 0xC0 give 0xC0>>6
            // = 3, so '3' is appended.
            int num = UnsignedInteger.fromIntBits((int) val[0].intValue() >> UnsignedInteger.fromIntBits(8 - read).byteValue()).intValue();
            buff.append(alphabet.charAt(num));
        }

        return buff.toString();
    }
}
