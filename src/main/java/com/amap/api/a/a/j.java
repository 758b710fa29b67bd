/*
 * Converts LatLng values between two coordinate systems. a(Context, LatLng) loads a native library
 * from the path er.a gives, at most once per process, and converts through CoordUtil.convertToGcj.
 * It uses gy.a instead when the library is absent, the call throws or it returns a nonzero status.
 * a(LatLng) inverts a fixed trigonometric offset by two correction passes rounded to 8 decimals.
 * b(Context, LatLng) undoes an offset on values scaled by 100000, then hands the result to
 * a(Context, LatLng).
 */
package com.amap.api.a.a;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.autonavi.amap.mapcore.CoordUtil;
import com.autonavi.amap.mapcore.DPoint;

import java.io.File;
import java.math.BigDecimal;

/**
 * WGS84与GCJ02坐标系之间转换（解密和加密）
 */
public final class j {

	/**
	 * 本地转换库是否已加载
	 */
	private static boolean b = false;

	/**
	 * Equal to Math.PI; a / 180 converts degrees to radians in the helpers below.
	 */
	static double a = 3.141592653589793D;

	private static double a(double x) { 
	    return 0.00002D * Math.sin(3000.0 * x * (a / 180)); 
	} 
	
	private static double a(double x, double y) { 
	    return Math.cos(y / 100000.0) * (x / 18000.0) + Math.sin(x / 100000.0) * (y / 9000.0); 
	}

	private static double b(double x) {
	    return Math.cos(3000.0 * x * (a / 180)) * 3e-06;
	}

	private static double b(double x, double y) {
	    return Math.sin(y / 100000.0) * (x / 18000.0) + Math.cos(x / 100000.0) * (y / 9000.0);
	}

	/**
	 * 有本地库时先用本地库转换，失败或无本地库时用Java实现转换
	 */
	private static DPoint a(DPoint point, boolean useNative) {
        // DPoint holds longitude in x and latitude in y; any throwable returns the input point
        // unchanged.
        try {
            double[] result = new double[2];
            double[] converted;
            convert: {
                if (useNative) {
                    double[] source = new double[2];
                    source[0] = point.x;
                    source[1] = point.y;
                    try {
                        int status = CoordUtil.convertToGcj(source, result);
                        converted = result;
                        // Status 0 keeps the native result; any other status recomputes with gy.a,
                        // and reaching the end of the block means no native call was made or it
                        // threw.
                        if (status == 0)
                            break convert;
                        converted = gy.a(point.x, point.y);
                        break convert;
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                converted = gy.a(point.x, point.y);
            }
            point = new DPoint(converted[0], converted[1]);
        } catch (Throwable throwable) {
        }
        return point;
    }
	
	/**
	 * 坐标转换：wgs84TOgcj02 地理坐标转到火星坐标
	 * 本地转换库存在且未加载时先加载
	 */
	public static LatLng a(Context context, LatLng latLng) {
		if (context == null)
			return null;

		String path = er.a(context, "libwgs2gcj.so");

		// b is static, so one successful load serves every later call; a failed load leaves b
		// false and the next call tries again.
		if ((!TextUtils.isEmpty(path)) && (new File(path).exists()) && (!b)) {
			try {
				System.load(path);
				b = true;
			} catch (Throwable throwable) {
			}
		}
		DPoint point = a(new DPoint(latLng.longitude, latLng.latitude), b);
		return new LatLng(point.y, point.x, false);
	}

	/**
     * 坐标转换：迭代两次求偏移变换的逆，得到偏移前的坐标
     */
    public static LatLng a(LatLng latLng) {
        if (latLng != null) {
            try {
                DPoint source = new DPoint(latLng.longitude, latLng.latitude);
                // Starting offset guess; each pass applies the forward transform to the guess and
                // corrects by how far the result lands from the source.
                double offsetX = 0.006401062;
                double offsetY = 0.0060424805;
                DPoint estimate = null;

                // Exactly two passes with no convergence test, so estimate is set by the time of
                // the return.
                for (int i = 0; i < 2; i++) {
                    double x = source.x;
                    double y = source.y;
                    estimate = new DPoint();
                    double guessX = x - offsetX;
                    double guessY = y - offsetY;
                    DPoint shifted = new DPoint();

                    double angle = b(guessX) + Math.atan2(guessY, guessX);
                    double radius = a(guessY) + Math.sqrt(guessX * guessX + guessY * guessY);
                    double shiftedX = Math.cos(angle) * radius + 0.0065;
                    double shiftedY = Math.sin(angle) * radius + 0.006;
                    shifted.x = c(shiftedX);
                    shifted.y = c(shiftedY);
                    // estimate = guess + (source - forward(guess)); the next offset is source
                    // minus this estimate.
                    estimate.x = c(guessX + x - shifted.x);
                    estimate.y = c(guessY + y - shifted.y);
                    offsetX = source.x - estimate.x;
                    offsetY = source.y - estimate.y;
                }

                return new LatLng(estimate.y, estimate.x, false);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        // Reached with null input or after an exception, returning the argument itself in both
        // cases.
        return latLng;
    }

	/**
	 * 四舍五入保留8位小数
	 */
	private static double c(double value) {
		int scale = 8;
		BigDecimal bigDecimal = new BigDecimal(value);
		// Mode 4 is BigDecimal.ROUND_HALF_UP: 116.397428537 becomes 116.39742854.
		bigDecimal = bigDecimal.setScale(scale, 4);
		double rounded = bigDecimal.doubleValue();
		return rounded;
	}
	
    /**
     * 坐标转换：先逆算经纬度偏移，再用a(Context, LatLng)转换
     */
    public static LatLng b(Context context, LatLng latLng) {
        LatLng result = latLng;
        try {
            double longitude = latLng.longitude;
            double latitude = latLng.latitude;
            // Degrees times 100000, truncated, modulo 36000000 (360 × 100000): 116.397428 gives
            // 11639742.
            double lonE5 = (long) (longitude * 100000.0D) % 36000000L;
            double latE5 = (long) (latitude * 100000.0D) % 36000000L;
            int lonStep = (int) (-a(lonE5, latE5) + lonE5);
            int latStep = (int) (-b(lonE5, latE5) + latE5);
            // The second pass recomputes the longitude term from the first-pass values and adds 1
            // or -1 by the input's sign before int truncation.
            int lonFixed = (int) ((lonE5 > 0.0D ? 1 : -1) + (-a(lonStep, latStep) + lonE5));
            int latFixed = (int) ((latE5 > 0.0D ? 1 : -1) + (-b(lonFixed, latStep) + latE5));
            DPoint point = new DPoint(lonFixed / 100000.0D, latFixed / 100000.0D);
            // A null context makes a(Context, LatLng) return null, which becomes this result; an
            // exception keeps the input.
            result = a(context, new LatLng(point.y, point.x, false));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return result;
    }
}
