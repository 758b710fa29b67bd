/*
 * Shifts a WGS84 longitude and latitude to GCJ02 by building offsets from polynomial and sine
 * terms around the point (105, 35). It then scales those offsets to degrees with factors that
 * depend on the latitude and the constants A and EE.
 */
package com.amap.api.a.a;

/**
 * WGS84到GCJ02的Java实现
 */
public final class gy {
	private static final double A = 6378245.0;
	private static final double EE = 0.00669342162296594323;

	/**
	 * 返回{经度, 纬度}；中国范围以外的点不偏移
	 */
	public static double[] a(double lng, double lat) {
		// Only this coarse box is tested, so (100, 30) is shifted while (140, 30) comes back
		// unchanged.
		if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271)
			return new double[] { lng, lat };
		double x = lng - 105.0;
		double y = lat - 35.0;
		double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
				+ b(x, y, 160.0, 320.0);
		// The longitude offset passes x as both arguments to b, while the latitude offset passes y
		// as the second.
		double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
				+ b(x, x, 150.0, 300.0);
		double radLat = lat / 180.0 * Math.PI;
		double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
		dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
		return new double[] { lng + dLng, lat + dLat };
	}

	/**
	 * 偏移的周期项：x的6π和2π项，v的π、π/3、π/12和π/30项
	 */
	private static double b(double x, double v, double c12, double c30) {
		double sum = 20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI);
		sum += 20.0 * Math.sin(v * Math.PI) + 40.0 * Math.sin(v / 3.0 * Math.PI);
		sum += c12 * Math.sin(v / 12.0 * Math.PI) + c30 * Math.sin(v * Math.PI / 30.0);
		return sum * 2.0 / 3.0;
	}
}
