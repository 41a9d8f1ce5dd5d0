/*
 * Wraps a byte array of at least five bytes and reads fields at fixed offsets: a two-byte header,
 * the command byte at index 2, and a status byte at index 4 whose proximity decides isNear.
 */
package com.oblevex.justinmobile.obscured;

public class StatusFrame {
    
    private byte[] data;
    
    public StatusFrame(byte[] data) {
        if (data == null)
            throw new IllegalArgumentException("Null argument");
        if (data.length < 5)
            throw new IllegalArgumentException("Invalid data length");
        this.data = data;
    }
    
    public byte getCommandByte() {
        return data[2];
    }
    
    public StatusByte getSignal() {
        return new StatusByte(data[4]);
    }
    
    public boolean isValidHeader() {
        return data[0] == (byte)0x99 && data[1] == 0x01;
    }
    
    public boolean isNear() {
        return this.getSignal().getProximity() == StatusByte.Proximity.NEAR;
    }
}
