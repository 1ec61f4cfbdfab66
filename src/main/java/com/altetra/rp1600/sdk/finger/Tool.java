package com.altetra.rp1600.sdk.finger;

/**
 * Formatting helpers for the fingerprint driver's values.
 */
public class Tool {
    /**
     * @param value an int, e.g. a key handle
     * @return its 32 bits as 8 upper-case hex digits, e.g. 255 gives "000000FF"
     */
    public static String int2HexStr(int value) {
        return String.format("%08X", value);
    }
}
