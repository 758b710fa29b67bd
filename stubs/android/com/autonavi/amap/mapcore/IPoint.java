/*
 * Stand-in for the map engine's integer point (AMap's renderer, not served): x and y in the
 * engine's level-20 geo units.
 */
package com.autonavi.amap.mapcore;

public class IPoint implements Cloneable {
    public int x;
    public int y;

    public IPoint() {
    }

    public IPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public Object clone() {
        return new IPoint(x, y);
    }
}
