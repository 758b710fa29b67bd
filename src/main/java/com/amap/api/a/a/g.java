/*
 * Base for camera updates that change the zoom: a subclass computes zoom, and a(projection) pushes
 * it into the projection.
 */
package com.amap.api.a.a;

import com.amap.api.gesture.CameraUpdateBase;
import com.autonavi.amap.mapcore.MapProjection;

/**
 * 改变缩放级别的相机更新
 */
public abstract class g extends CameraUpdateBase {
	/**
	 * 缩放级别的增量
	 */
	public float d;
	/**
	 * 计算出的缩放级别
	 */
	public float zoom;

	/**
	 * 把计算出的缩放级别交给投影
	 */
	protected final void a(MapProjection projection) {
		projection.setMapZoomer(this.zoom);
	}
}
