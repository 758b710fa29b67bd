package com.amap.api.gesture;

import com.autonavi.amap.mapcore.MapConfig;
import com.autonavi.amap.mapcore.MapMessage;
import com.autonavi.amap.mapcore.MapProjection;

/**
 * A change of the map camera. left, top, width and height give a rectangle in window pixels for
 * the updates that centre or zoom on one; mapConfig gives the view size and zoom range.
 */
public abstract class CameraUpdateBase {
	public float left;
	public float top;
	public float width;
	public float height;
	public MapConfig mapConfig;

	public abstract void mergeCameraUpdateDelegate(MapMessage message);

	public abstract void runCameraUpdate(MapProjection projection);
}
