/*
 * Stand-in for the map engine's projection (AMap's renderer, not served). It is linear and flat:
 * map units are window pixels measured from the middle of the view, and one pixel spans
 * 2^(20 - zoom) geo units (level-20 pixels) around the geo centre. The angles are only stored.
 */
package com.autonavi.amap.mapcore;

public class MapProjection {
    private final MapConfig config;
    private int geoCenterX;
    private int geoCenterY;
    private float zoom = 10f;
    private float cameraHeaderAngle;
    private float mapAngle;

    public MapProjection(MapConfig config) {
        this.config = config;
    }

    private double scale() {
        return Math.pow(2, 20 - zoom);
    }

    public void win2Map(int x, int y, FPoint out) {
        out.x = x - config.getMapWidth() / 2f;
        out.y = y - config.getMapHeight() / 2f;
    }

    public void map2Geo(float x, float y, IPoint out) {
        out.x = geoCenterX + (int) Math.round(x * scale());
        out.y = geoCenterY + (int) Math.round(y * scale());
    }

    public void geo2Map(int x, int y, FPoint out) {
        out.x = (float) ((x - geoCenterX) / scale());
        out.y = (float) ((y - geoCenterY) / scale());
    }

    public void setGeoCenter(int x, int y) {
        geoCenterX = x;
        geoCenterY = y;
    }

    public void getGeoCenter(IPoint out) {
        out.x = geoCenterX;
        out.y = geoCenterY;
    }

    public float getMapZoomer() {
        return zoom;
    }

    public void setMapZoomer(float zoom) {
        this.zoom = zoom;
    }

    public float getCameraHeaderAngle() {
        return cameraHeaderAngle;
    }

    public void setCameraHeaderAngle(float angle) {
        cameraHeaderAngle = angle;
    }

    public float getMapAngle() {
        return mapAngle;
    }

    public void setMapAngle(float angle) {
        mapAngle = angle;
    }
}
