/*
 * Stand-in for the map engine's queued camera message (AMap's renderer, not served); only the
 * zoom a camera update merges into is kept.
 */
package com.autonavi.amap.mapcore;

public class MapMessage {
    public float zoom;
}
