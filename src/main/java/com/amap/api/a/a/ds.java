/*
 * Clamps a zoom to the config's range; min is applied last, so an inverted range gives the minimum
 * zoom.
 */
package com.amap.api.a.a;

import com.autonavi.amap.mapcore.MapConfig;

/**
 * 缩放级别工具
 */
public final class ds {
	/**
	 * 把缩放级别限制在地图配置的范围内；没有配置时原样返回
	 */
	public static float a(MapConfig config, float zoom) {
		if (config == null)
			return zoom;
		return Math.max(config.getMinZoomLevel(), Math.min(config.getMaxZoomLevel(), zoom));
	}
}
