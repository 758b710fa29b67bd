/*
 * Stand-in for the map engine's native coordinate converter (AMap's renderer, not served). There
 * is no native library, so it always answers -1 (failure) and callers use their Java conversion.
 */
package com.autonavi.amap.mapcore;

public class CoordUtil {
    public static int convertToGcj(double[] in, double[] out) {
        return -1;
    }
}
