package com.oblevex.justinmobile.obscured;

/**
 * Ways to rotate a byte array by one position (ByteArrays.rotate).
 */
public class ByteRotation {

    public enum Direction {
        LEFT,
        RIGHT
    }
}
