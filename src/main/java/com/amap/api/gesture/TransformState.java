/*
 * Collects the transform values an animation frame writes. Every field starts as NaN and reset
 * returns all six to NaN, so values a frame did not write can be told apart.
 */
package com.amap.api.gesture;

/**
 * NaN marks a value that is not set.
 */
public final class TransformState {
	public double translateX = Double.NaN;
	public double translateY = Double.NaN;
	public double rotation = Double.NaN;
	public double alpha = Double.NaN;
	public double scaleX = Double.NaN;
	public double scaleY = Double.NaN;

	public final void reset() {
		translateX = Double.NaN;
		translateY = Double.NaN;
		rotation = Double.NaN;
		scaleX = Double.NaN;
		scaleY = Double.NaN;
		alpha = Double.NaN;
	}

}
