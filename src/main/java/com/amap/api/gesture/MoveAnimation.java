/*
 * Moves linearly from (fromX, fromY) to the target's longitude and latitude, and writes each
 * frame's point into the transform state. fromX and fromY start at 0 unless they are set. For
 * example, fromX 100, toX 120 and v 0.25 give currentX 105.
 */
package com.amap.api.gesture;

import com.amap.api.maps.model.LatLng;

public final class MoveAnimation extends BaseAnimation {

	public double fromX = 0.0;
	public double fromY = 0.0;
	public double toX = 0.0;
	public double toY = 0.0;
	public double currentX = 0.0;
	public double currentY = 0.0;

	public MoveAnimation(LatLng latlng2) {
		toX = latlng2.longitude;
		toY = latlng2.latitude;
	}

	@Override
	protected final void applyFrame(float v, TransformState transformState) {
		currentX = fromX;
		currentY = fromY;
		if (fromX != toX) {
			currentX += v * (toX - fromX);
		}
		if (fromY != toY) {
			currentY += v * (toY - fromY);
		}
		transformState.translateX = currentX;
		transformState.translateY = currentY;
	}

}
