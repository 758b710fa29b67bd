/*
 * Recenters the map on the middle of a screen rectangle by projecting its window midpoint to map
 * and then geographic coordinates and making that the projection's center; merging into a map
 * message does nothing.
 */
package com.amap.api.gesture;

import com.autonavi.amap.mapcore.FPoint;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapMessage;
import com.autonavi.amap.mapcore.MapProjection;

public final class CenterCameraUpdate extends CameraUpdateBase {
    @Override
    public final void mergeCameraUpdateDelegate(MapMessage mapMessage) {
    }

    @Override
    public final void runCameraUpdate(MapProjection mapProjection) {
        float centerX = this.left + this.width / 2.0f;
        float centerY = this.top + this.height / 2.0f;
        IPoint iPoint = new IPoint();
        FPoint fPoint = new FPoint();
        // The midpoint is cut to whole pixels, so left 0 and width 5 give 2.5, projected from
        // pixel 2.
        mapProjection.win2Map((int) centerX, (int) centerY, fPoint);
        mapProjection.map2Geo(fPoint.x, fPoint.y, iPoint);
        mapProjection.setGeoCenter(iPoint.x, iPoint.y);
    }
}
