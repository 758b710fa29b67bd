/*
 * Applies a camera update that takes zoom and center from CameraUpdateUtil.getZoomAndCenter, sets
 * them on the projection, then levels the view by zeroing the camera header angle and the map
 * angle. Merging into a MapMessage does nothing.
 */
package com.amap.api.gesture;

import android.util.Pair;

import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapMessage;
import com.autonavi.amap.mapcore.MapProjection;

public final class ZoomCenterUpdate extends CameraUpdateBase {

	@Override
	public final void runCameraUpdate(MapProjection mapMapProjection) {
		Pair pair = CameraUpdateUtil
				.getZoomAndCenter(this, mapMapProjection, mapConfig);
		// The casts require the pair to hold a Float zoom first and an IPoint center second.
		mapMapProjection.setMapZoomer((Float) pair.first);
		mapMapProjection.setGeoCenter(((IPoint) pair.second).x,
				((IPoint) pair.second).y);
		mapMapProjection.setCameraHeaderAngle(0);
		mapMapProjection.setMapAngle(0);
	}

	@Override
	public final void mergeCameraUpdateDelegate(MapMessage message) {
	}

}
