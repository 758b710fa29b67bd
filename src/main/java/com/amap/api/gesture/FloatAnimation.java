/*
 * Interpolates linearly between from and to and writes the value into the state's rotation; for
 * example, 0 to 90 at ratio 0.5 gives 45.
 */
package com.amap.api.gesture;

final public class FloatAnimation extends BaseAnimation {
	public float from = 0.0f;
	public float to = 1.0f;
	public float current = 0.0f;

	public FloatAnimation(float from, float to) {
		this.from = from;
		this.to = to;
	}

	@Override
	protected final void applyFrame(float deltaRatio, TransformState state) {
		current = from + (to - from) * deltaRatio;
		state.rotation = current;
	}

}
