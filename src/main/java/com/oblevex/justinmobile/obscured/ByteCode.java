/*
 * Wraps a byte array so that it compares, hashes and prints by content; the CODE_ constants are
 * one-byte arrays meant to be wrapped.
 */
package com.oblevex.justinmobile.obscured;

import java.util.Arrays;

public class ByteCode implements Comparable<ByteCode> {

    public static final byte[] CODE_0 = {0};
    public static final byte[] CODE_1 = {1};
    public static final byte[] CODE_2 = {2};
    public static final byte[] CODE_3 = {3};
    @Deprecated
    public static final byte[] CODE_10 = {10};
    public static final byte[] CODE_11 = {11};
    public static final byte[] CODE_16 = {16};

    /**
     * Public and mutable; changing the array after an instance is used as a map key changes its
     * hash.
     */
    public byte[] bytes;

    public ByteCode(byte[] bytes){
        this.bytes = bytes;
    }

    @Override
    public int compareTo(ByteCode another) {
        long thisBytes = ByteArrays.bytesToLong(bytes);
        long anotherBytes = ByteArrays.bytesToLong(another.bytes);

        if(thisBytes < anotherBytes){
            return -1;
        }else if(thisBytes > anotherBytes) {
            return 1;
        }else{
            return 0;
        }
    }

    @Override
    public boolean equals(Object another) {
        if (another == null)    // null安全的比较
        {
            return false;
        }
        if (!(another instanceof ByteCode)) {
            return false;
        }
        if (!Arrays.equals(bytes, ((ByteCode)another).bytes)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Bytes are signed. For {11}: 17*1+11 = 28. For {-1}: 17*1-1 = 16. Equal arrays always
        // give equal hashes, matching equals.
        int result = 1;
        for (byte element : bytes) {
            result = 17 * result + element;
        }
        return result;
    }


    @Override
    public String toString() {
        // A null array prints as an empty string, not as "null".
        return bytes == null ? "":ByteArrays.bytesToHex(bytes);
    }
}
