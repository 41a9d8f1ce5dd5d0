package com.oblevex.justinmobile.obscured;

public enum LockPresence {
    UNKNOWN(0),
    FOUND(1),
    MISSING(2);

    private final int code;

    LockPresence(int v) {
        this.code = v;
    }

    /**
     * Find the LockPresence enum constant matching the given code, if any
     * @param code The code to check
     * @return The matching element, null if no element has that code
     */
    public static LockPresence fromCode(int code) {
        for (LockPresence presence : values()) {
            if (presence.getCode() == code) {
                return presence;
            }
        }
        return null;
    }

    /**
     * Getter for the numeric lock presence code
     * @return The numeric lock presence code
     */
    public int getCode() {
        return code;
    }
}
