/*
 * Stand-in for the map engine's double point (AMap's renderer, not served); the coordinate
 * converter keeps longitude in x and latitude in y.
 */
package com.autonavi.amap.mapcore;

public class DPoint {
    public double x;
    public double y;

    public DPoint() {
    }

    public DPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
