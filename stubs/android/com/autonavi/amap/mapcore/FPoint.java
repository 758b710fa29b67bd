/*
 * Stand-in for the map engine's float point (AMap's renderer, not served): x and y in map units.
 */
package com.autonavi.amap.mapcore;

public class FPoint {
    public float x;
    public float y;
}
