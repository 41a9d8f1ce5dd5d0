/*
 * Bit helpers for byte arrays: big-endian conversion between bytes and integers, bitwise AND and
 * OR of equal-length arrays, and whole-array shifts that carry bits across byte boundaries and
 * fill the vacated bits with zeros. The shift methods read indexes outside the array as zero
 * through byteAt.
 */
package com.oblevex.justinmobile.obscured;

import java.nio.ByteBuffer;

public class BitUtils {
    protected final static char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Returns def instead of throwing when index is outside the array, which lets the shift loops
     * read one byte past either end as zero padding.
     */
    private static byte byteAt(byte[] data, int index, byte def) {
        if (index < 0 || index >= data.length)
            return def;
        return data[index];
    }

    /**
     * Big-endian: each byte is masked to 0..255 and appended as the low 8 bits, e.g. {0x01, 0x02}
     * gives 0x0102 = 258. With more than 8 bytes, the earliest bytes are shifted out of the long.
     */
    public static long bytesToLong(final byte[] bytes) {
        long ret = 0;
        for (int i = 0; i < bytes.length; i++) {
            long x = (long) (bytes[i] & 0x00000000000000FF);
            ret = (ret << 8) + x;
        }
        return ret;
    }

    public static byte[] intToBytes(int x) {
        // Big-endian, e.g. 258 gives {0x00, 0x00, 0x01, 0x02}.
        return ByteBuffer.allocate(4).putInt(x).array();
    }

    /**
     * Shifts the bits of the array towards index 0, filling the freed bits with zeros.
     */
    public static byte[] shiftBitsLeft(byte[] data, int bitsToShift) {
        int dataLength = data.length;
        int wholeBytes = bitsToShift / 8;
        int partialBits = bitsToShift % 8;
        if (bitsToShift == 0) {
            partialBits = 0;
        } else if (partialBits == 0) {
            partialBits = 8;
        }
        int resultLength = dataLength - wholeBytes;
        byte[] result = new byte[dataLength];
        // With partialBits 8 the mask is all ones and invmask is zero, so each byte is copied
        // unchanged from the next one. For example, shifting by 8 turns {A, B} into {B, 0}.
        byte mask = (byte) ((1 << partialBits) - 1);
        byte invmask = (byte) ~mask;
        for (int i = 0; i < wholeBytes; i++) {
            result[dataLength - i - 1] = 0;
        }
        if (wholeBytes != 0 && partialBits == 8)
            wholeBytes = wholeBytes - 1;
        for (int i = resultLength - 1; i >= 0; i--) {
            byte current = byteAt(data, i + wholeBytes, (byte) 0x00);
            // Low bits come from the top of the next byte and high bits from the current byte
            // moved up, e.g. {0x12, 0x34} shifted by 4 gives {0x23, 0x40}.
            result[i] = (byte) ((byteAt(data, i + wholeBytes + 1, (byte) 0x00) >> (8 - partialBits)) & mask | (current << partialBits) & invmask);
        }
        return result;
    }

    /**
     * Returns null rather than throwing when the lengths differ, so callers must check the result.
     */
    public static byte[] bitAnd(byte[] arr1, byte[] arr2) {
        if (arr1.length != arr2.length)
            return null;
        byte[] result = new byte[arr1.length];
        for (int i = 0; i < arr1.length; i++) {
            result[i] = (byte) (arr1[i] & arr2[i]);
        }
        return result;
    }

    /**
     * Shifts the bits of the array towards the last index, filling the freed bits with zeros.
     */
    public static byte[] shiftBitsRight(byte[] data, int bitsToShift) {
        int dataLength = data.length;
        int wholeBytes = bitsToShift / 8;
        byte[] result = new byte[dataLength];
        int partialBits = bitsToShift % 8;
        if (bitsToShift == 0)
            partialBits = 0;
        else if (partialBits == 0)
            partialBits = 8;
        // remainingBits is the number of bits each byte keeps; for a full 8-bit partial shift it
        // is 0, so mask is zero and invmask all ones.
        int remainingBits = 8 - partialBits;
        byte mask = (byte) ((1 << remainingBits) - 1);
        byte invmask = (byte) ~mask;

        for (int i = 0; i < wholeBytes; i++) {
            result[i] = 0;
        }

        int offset = wholeBytes;
        if (wholeBytes != 0 && partialBits == 8)
            offset = wholeBytes - 1;
        for (int i = wholeBytes; i < dataLength; i++) {
            byte previous = byteAt(data, i - offset - 1, (byte) 0x00);
            // High bits come from the bottom of the previous byte, e.g. {0x12, 0x34} shifted right
            // by 4 gives {0x01, 0x23}; shifting by 8 gives {0x00, 0x12}.
            result[i] = (byte) ((byteAt(data, i - offset, (byte) 0x00) >> partialBits) & mask | (previous << remainingBits) & invmask);
        }
        return result;
    }

    public static byte[] bitOr(byte[] arr1, byte[] arr2) {
        if (arr1.length != arr2.length)
            return null;
        byte[] result = new byte[arr1.length];
        for (int i = 0; i < arr1.length; i++) {
            result[i] = (byte) (arr1[i] | arr2[i]);
        }
        return result;
    }

    /** Whether bit [bit] (0 the lowest) of [value] is set. */
    public static boolean isBitSet(byte value, int bit) {
        // For example, isBitSet(0x05, 2) is true. Because the byte is sign-extended, bits 8 and
        // above read as set for negative values.
        return ((value >> bit) & 1) == 1;
    }
}
