/*
 * Stand-in for AMap's map-model position (the map SDK, not served): latitude and longitude in
 * degrees. The third argument (check the range) is accepted and not applied.
 */
package com.amap.api.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude, boolean checkRange) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
