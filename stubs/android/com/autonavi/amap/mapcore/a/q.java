/*
 * Stand-in for the map engine's overlay handle (AMap's renderer, shrunk name a.q, not served);
 * e() is the overlay's id.
 */
package com.autonavi.amap.mapcore.a;

public interface q {
    String e();
}
