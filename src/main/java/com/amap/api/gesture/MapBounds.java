package com.amap.api.gesture;

/**
 * The area clipped tile overlays are shown in: mainland China's bounding box.
 */
public final class MapBounds {
	public static boolean isOutOfBounds(float latitude, float longitude) {
		return latitude < 3.86f || latitude > 53.55f || longitude < 73.66f || longitude > 135.05f;
	}
}
