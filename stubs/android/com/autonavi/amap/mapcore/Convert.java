/*
 * Stand-in for the map engine's byte helpers (AMap's renderer, not served): little-endian reads and
 * writes of the style data's fields.
 */
package com.autonavi.amap.mapcore;

public class Convert {
    public static int getInt(byte[] b, int i) {
        return (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8 | (b[i + 2] & 0xFF) << 16 | (b[i + 3] & 0xFF) << 24;
    }

    public static short getShort(byte[] b, int i) {
        return (short) ((b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8);
    }

    public static int readOneByteToInt(byte[] b, int i) {
        return b[i] & 0xFF;
    }

    public static void writeInt(byte[] b, int i, int value) {
        for (int k = 0; k < 4; k++) {
            b[i + k] = (byte) (value >>> (8 * k));
        }
    }
}
