/*
 * Adds the delta d to a zoom: to a pending MapMessage's zoom when merged, or, when run, to the
 * projection's current zoom, passed through ds.a.
 */
package com.amap.api.a.a;

import com.autonavi.amap.mapcore.MapMessage;
import com.autonavi.amap.mapcore.MapProjection;

/**
 * 按增量调整地图缩放级别，正数为放大，负数为缩小
 */
public final class i extends g {

	@Override
	public final void mergeCameraUpdateDelegate(MapMessage message) {
		message.zoom += this.d;
	}

	@Override
	public final void runCameraUpdate(MapProjection projection) {
		this.zoom = (this.d + projection.getMapZoomer());
		this.zoom = ds.a(mapConfig, this.zoom);
		a(projection);
	}
}
