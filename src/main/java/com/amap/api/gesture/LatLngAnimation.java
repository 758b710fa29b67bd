/*
 * Holds a LatLng position, but its frame step writes nothing, so update only advances timing and
 * fires listener callbacks.
 */
package com.amap.api.gesture;

import com.amap.api.maps.model.LatLng;

public final class LatLngAnimation extends BaseAnimation {
	public LatLng position;

	public LatLngAnimation(LatLng pos) {
		this.position = pos;
	}

	@Override
	protected final void applyFrame(float deltaRatio, TransformState state) {
	}

}
