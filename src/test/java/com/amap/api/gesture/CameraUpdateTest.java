package com.amap.api.gesture;

import static org.junit.Assert.assertEquals;

import com.amap.api.a.a.i;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapConfig;
import com.autonavi.amap.mapcore.MapProjection;

import org.junit.Test;

public class CameraUpdateTest {
    private static void assertCenter(MapProjection projection, int x, int y) {
        IPoint center = new IPoint();
        projection.getGeoCenter(center);
        assertEquals(x, center.x);
        assertEquals(y, center.y);
    }

    @Test
    public void zoomsCentresAndZoomsOnARectangle() {
        MapConfig config = new MapConfig(800, 600);
        MapProjection projection = new MapProjection(config);
        projection.setGeoCenter(1000000, 2000000);
        projection.setMapZoomer(19);

        // A step of 2 from zoom 19 stops at the maximum, 20.
        i zoomIn = new i();
        zoomIn.d = 2;
        zoomIn.mapConfig = config;
        zoomIn.runCameraUpdate(projection);
        assertEquals(20f, projection.getMapZoomer(), 0);

        // At zoom 10 a window pixel spans 1024 geo units; the rectangle's middle (200,150) is
        // 200 and 150 pixels up-left of the view's middle.
        projection.setMapZoomer(10);
        CenterCameraUpdate center = new CenterCameraUpdate();
        center.left = 100;
        center.top = 100;
        center.width = 200;
        center.height = 100;
        center.runCameraUpdate(projection);
        assertCenter(projection, 1000000 - 200 * 1024, 2000000 - 150 * 1024);

        // A 200x100 rectangle around the view's middle fills the 800x600 view two levels closer.
        projection.setGeoCenter(1000000, 2000000);
        projection.setCameraHeaderAngle(30);
        projection.setMapAngle(45);
        ZoomCenterUpdate zoomCenter = new ZoomCenterUpdate();
        zoomCenter.left = 300;
        zoomCenter.top = 250;
        zoomCenter.width = 200;
        zoomCenter.height = 100;
        zoomCenter.mapConfig = config;
        zoomCenter.runCameraUpdate(projection);
        assertEquals(12f, projection.getMapZoomer(), 1e-6);
        assertCenter(projection, 1000000, 2000000);
        assertEquals(0f, projection.getCameraHeaderAngle(), 0);
        assertEquals(0f, projection.getMapAngle(), 0);
    }
}
