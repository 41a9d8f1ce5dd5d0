/*
 * Parses hexadecimal text into bytes, checking each character with Character.digit so letter case
 * does not matter. Bad input throws IllegalArgumentException naming the character and its index,
 * and isHex reuses the parsers, turning any failure into false.
 */
package com.oblevex.justinmobile.obscured;

public class HexUtils2 {

    public static byte hexToByte(String hexData) {
        if (hexData == null) {
            throw new IllegalArgumentException("Null hex data.");
        }
        int digits = hexData.length();
        if (digits != 1 && digits != 2)
            throw new IllegalArgumentException("Hex string must have length 1 or 2 in order to convert to byte");

        // One digit is taken as the low nibble, and two digits as the high nibble then the low
        // nibble, e.g. "A" gives 10 and "1F" gives 31.
        int value = (digits == 1 ? hexDigit(hexData.charAt(0), 0) : (hexDigit(hexData.charAt(0), 0) << 4) | hexDigit(hexData.charAt(1), 1));
        return (byte) (value & 0xFF);
    }

    private static int hexDigit(char c, int index) {
        int digit = Character.digit(c, 16);
        if (digit == -1) {
            throw new IllegalArgumentException("Illegal hexadecimal character " + c + " at index " + index);
        }
        return digit;
    }

    /**
     * Strings of up to two characters are checked as one byte and longer ones as an even-length
     * byte string; null gives false because the NullPointerException is caught.
     */
    public static boolean isHex(String data) {
        try {
            if (data.length() <= 2) {
                hexToByte(data);
            } else {
                hexToBytes(data);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static byte[] hexToBytes(String hexData) {
        if (hexData == null)
            throw new IllegalArgumentException("Null hex data.");
        char[] chars = hexData.toCharArray();

        int digits = chars.length;
        if (digits == 0)
            throw new IllegalArgumentException("Empty hex data.");
        if ((digits & 0x01) != 0)
            throw new IllegalArgumentException("Odd number of characters.");
        byte[] bytes = new byte[digits >> 1];

        for (int i = 0, j = 0; i < digits; ) {
            // i is incremented inside the argument lists, so each pass consumes two characters and
            // any error reports that character's own position, e.g. "0aFF" gives {0x0A, 0xFF}.
            int value = hexDigit(chars[i], i++) << 4;
            value |= hexDigit(chars[i], i++);
            value &= 0xFF;
            bytes[j] = (byte) value;
            ++j;
        }
        return bytes;
    }
}
