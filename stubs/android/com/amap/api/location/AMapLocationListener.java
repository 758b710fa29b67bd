/*
 * Stand-in for AMap's location SDK (com.amap.api.location, a device/location service not served by
 * Maven Central): the callback that receives each location result.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
