/*
 * Stand-in for the map engine's map configuration (AMap's renderer, not served): the size of the
 * map view in pixels and the zoom range 3 to 20 the camera updates clamp to.
 */
package com.autonavi.amap.mapcore;

public class MapConfig {
    private final int mapWidth;
    private final int mapHeight;

    public MapConfig(int mapWidth, int mapHeight) {
        this.mapWidth = mapWidth;
        this.mapHeight = mapHeight;
    }

    public int getMapWidth() {
        return mapWidth;
    }

    public int getMapHeight() {
        return mapHeight;
    }

    public float getMinZoomLevel() {
        return 3f;
    }

    public float getMaxZoomLevel() {
        return 20f;
    }
}
