package com.amap.api.gesture;

import com.autonavi.amap.mapcore.MapProjection;

/**
 * The map view as the overlays see it: its projection, size and zoom, and a way to ask for a
 * new frame.
 */
public interface MapController {
	MapProjection getProjection();

	void requestRedraw();

	float getMaxZoom();

	float getMinZoom();

	int getWidth();

	int getHeight();

	float getZoomLevel();
}
