/*
 * Reads runs of bits, most significant bit first, from a byte array into an array of
 * UnsignedInteger values that each hold one byte. seek and readBits share a single bit cursor:
 * seek moves it, and readBits reads from it and leaves it just after the last bit consumed.
 */
package com.oblevex.justinmobile.obscured;

import com.google.common.primitives.UnsignedInteger;

public class BitReader {
    /**
     * Bytes are widened with sign extension, so 0x80 and above become negative ints; only their
     * low eight bits are ever tested.
     */
    private int[] data;
    /**
     * Cursor measured in bits from the start of data, where bit 0 is the top bit of the first
     * byte.
     */
    private int position;

    public enum Whence {
        SET,
        CUR,
        END
    }

    BitReader(byte[] data) {
        this.data = new int[data.length];

        for (int i = 0; i < data.length; i++) {
            this.data[i] = data[i];
        }

        this.position = 0;
    }

    public int getBitLength() {
        return (this.data.length * 8);
    }

    /**
     * Returns the new cursor without bounds checking; END adds the offset to the bit count.
     */
    public int seek(int bitOffset, Whence whence) {
        switch (whence) {
            case SET:
                this.position = bitOffset;
                break;
            case CUR:
                this.position = this.position + bitOffset;
                break;
            case END:
                this.position = this.getBitLength() + bitOffset;
                break;
            default:
                break;
        }

        return this.position;
    }

    public int readBits(UnsignedInteger[] destination, int destOffset, int numBits) {
        // destOffset skips source bits past the cursor, not destination bits; destination is
        // always filled starting at the top bit of destination[0].
        int bitsLeftTillEnd = this.position + destOffset + numBits;
        int bitsToMove = this.position + destOffset;

        UnsignedInteger arrayOffset = UnsignedInteger.fromIntBits(0);
        UnsignedInteger bitPosition = UnsignedInteger.fromIntBits(0);
        // Splits the start bit into a byte index and a bit within that byte, so bit 13 is byte 1,
        // bit 5.
        UnsignedInteger sourceArrayOffset = UnsignedInteger.fromIntBits(bitsToMove >> 3);
        UnsignedInteger sourceByteOffset = UnsignedInteger.fromIntBits(bitsToMove - ((bitsToMove >> 3) << 3));

        int i = bitsToMove;
        for (; i < bitsLeftTillEnd && (i < this.getBitLength()); i++) {
            // Sets or clears the matching destination bit and leaves that element's other bits
            // unchanged; every destination element touched must be non-null.
            if ((this.data[sourceArrayOffset.intValue()] & (1 << (7 - sourceByteOffset.byteValue()))) != 0) {
                int tempDestination = destination[arrayOffset.intValue()].intValue();
                tempDestination = tempDestination | (1 << (7 - bitPosition.intValue()));
                destination[arrayOffset.intValue()] = UnsignedInteger.fromIntBits(tempDestination&0xFF);
            } else {
                int tempDestination = destination[arrayOffset.intValue()].intValue();
                tempDestination = tempDestination & (0xFF - (1 << (7 - bitPosition.byteValue())));
                destination[arrayOffset.intValue()] = UnsignedInteger.fromIntBits(tempDestination & 0xFF);
            }

            if (sourceByteOffset.intValue() == 7) {
                sourceByteOffset = UnsignedInteger.fromIntBits(0);
                sourceArrayOffset = sourceArrayOffset.plus(UnsignedInteger.fromIntBits(1));
            } else {
                sourceByteOffset = sourceByteOffset.plus(UnsignedInteger.fromIntBits(1));
            }

            if (bitPosition.intValue() == 7) {
                bitPosition = UnsignedInteger.fromIntBits(0);
                arrayOffset = arrayOffset.plus(UnsignedInteger.fromIntBits(1));
            } else {
                bitPosition = bitPosition.plus(UnsignedInteger.fromIntBits(1));
            }
        }

        // Bits actually read; fewer than numBits when the end of the data is reached
        int actualByteCount = i - this.position - destOffset;


        // Example: data 0xA5 (1010 0101), cursor 0, destOffset 2 and numBits 4 read the bits 1001
        // into the top of destination[0], return 4 and leave the cursor at 6.
        this.position = this.position + destOffset + actualByteCount;
        return actualByteCount;
    }
}
