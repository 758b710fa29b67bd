/*
 * Scales linearly between a start factor and an end factor on each axis, and writes each frame's
 * factors into the transform state.
 */
package com.amap.api.gesture;

/**
 * 放大缩小效果
 */
public final class ScaleAnimation extends BaseAnimation {

	private float fromScaleX; // x方向开始尺度
	private float toScaleX; // x方向结束尺度
	private float fromScaleY; // y方向开始尺度
	private float toScaleY; // y方向结束尺度

	private float offsetX;
	private float offsetY;

	private int startTime2 = 0;
	private int duration2 = 0;
	private int repeatCount2 = 0;
	private int repeatMode2 = 0;

	public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
		fromScaleX = fromX;
		toScaleX = toX;
		fromScaleY = fromY;
		toScaleY = toY;
		offsetX = offsetY = 0;
	}

	@Override
	protected final void applyFrame(float v, TransformState transformState) {
		float scaleX = 1.0f;
		float scaleY = 1.0f;
		// An axis whose start and end are both 1 stays at 1. Otherwise the factor is from + v ×
		// (to − from), so going from 1 to 2 at v 0.5 gives 1.5.
		if (fromScaleX != 1 || toScaleX != 1)
			scaleX = fromScaleX + v * (toScaleX - fromScaleX);
		if (fromScaleY != 1 || toScaleY != 1)
			scaleY = fromScaleY + v * (toScaleY - fromScaleY);

		transformState.scaleX = scaleX;
		transformState.scaleY = scaleY;
	}

}
