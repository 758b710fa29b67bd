/*
 * Drives an animation from time. update turns the current time into a 0..1 progress ratio, applies
 * reversal and the interpolator, and passes the result to applyFrame, which subclasses override to
 * write into a TransformState. The same method fires the start and end listener callbacks and
 * handles repeats and restarts. reset rewinds the timing state, and copy duplicates an animation
 * without sharing its bounds or state objects.
 */
package com.amap.api.gesture;

import android.graphics.RectF;
import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.amap.api.maps.model.animation.Animation;

public class BaseAnimation implements Cloneable {
	private Handler handler;
	private Runnable endTask;
	private Runnable finishTask;
	public long startDelay;
	public Interpolator interpolator;
	public long duration;
	public Animation.AnimationListener listener;
	boolean ended;
	boolean started;
	boolean reversed;
	boolean finished;
	boolean allowBelowZero;
	boolean allowAboveOne;
	boolean clampInterpolation;
	long startTime;
	int repeatCount;
	int repeatCounter;
	int repeatMode;
	float speed;
	private boolean running;
	boolean inProgress;
	boolean notifyPending;
	RectF boundsFrom;
	RectF boundsTo;
	TransformState stateFrom;
	TransformState stateTo;

	public BaseAnimation() {
		this.ended = false;
		this.started = false;
		this.reversed = false;
		this.finished = false;
		this.allowBelowZero = true;
		this.allowAboveOne = false;
		this.clampInterpolation = false;
		this.startTime = -1L;
		this.duration = 500L;
		this.repeatCount = 0;
		this.repeatCounter = 0;
		this.repeatMode = 1;
		this.speed = 1.0f;
		this.running = false;
		this.inProgress = true;
		this.notifyPending = true;
		this.boundsFrom = new RectF();
		this.boundsTo = new RectF();
		this.stateFrom = new TransformState();
		this.stateTo = new TransformState();
		this.startDelay=0;
		if (this.interpolator == null)
			this.interpolator = new AccelerateDecelerateInterpolator();
	}

	/**
	 * Object.clone copies fields shallowly, so the interpolator and listener stay shared while the
	 * bounds and states are replaced with fresh objects.
	 */
	public BaseAnimation copy() throws CloneNotSupportedException {
		BaseAnimation copy = (BaseAnimation) super.clone();
		copy.boundsFrom = new RectF();
		copy.boundsTo = new RectF();
		copy.stateFrom = new TransformState();
		copy.stateTo = new TransformState();
		return copy;
	}

	protected void applyFrame(float deltaRatio, TransformState state) {
	}

	public void setDuration(long duration) {
		this.duration = (duration < 0L ? 0L : duration);
	}

	public boolean update(long curTime, TransformState state) {
		// A startTime of -1 means not started. The first call, and the first call after each
		// repeat, anchors timing at curTime.
		if (this.startTime == -1L)
			this.startTime = curTime;
		long startDelay = this.startDelay;
		boolean isFinished = false;
		long duration = this.duration;

		float deltaRatio;
		// Example: startTime 1000, delay 100, duration 500 and curTime 1350 give 250/500 = 0.5. A
		// zero duration jumps straight to 1 unless curTime comes before startTime.
		if (duration != 0L)
			deltaRatio = (float) (curTime - (this.startTime + startDelay))
					/ (float) duration;
		else if (curTime < this.startTime)
			deltaRatio = 0.0F;
		else
			deltaRatio = 1.0F;

		isFinished = (deltaRatio >= (1.0F));
		inProgress = !(isFinished);
		// Without clampInterpolation the ratio is clamped here, so the two bound checks below
		// cannot trigger and a frame is always applied. With it, an out-of-range ratio that is not
		// allowed skips both the frame and the start callback.
		if (!(this.clampInterpolation)) {
			deltaRatio = Math.max(Math.min(deltaRatio, 1.0F), 0.0F);
		}

		if (((deltaRatio) < 0) && (!(this.allowBelowZero))) {
			deltaRatio = 0.0F;
		} else if (((deltaRatio) > 1) && (!(this.allowAboveOne))) {
			deltaRatio = 1.0F;
		} else {
			if (!(this.started)) {
				if (this.listener != null) {
					if (this.handler == null)
						this.listener.onAnimationStart();
					else {
						this.handler.postAtFrontOfQueue(this.finishTask);
					}
				}
				this.started = true;
			}
			if (this.clampInterpolation)
				deltaRatio = Math.max(Math.min(deltaRatio, 1.0F), 0.0F);
			if (this.reversed) {
				deltaRatio = 1.0F - (deltaRatio);
			}
			deltaRatio = this.interpolator.getInterpolation(deltaRatio);
			applyFrame(deltaRatio, state);
		}

		if (isFinished) {
			// With repeatCount 2 the animation ends on the third finished pass, after the counter
			// goes from 0 to 1 to 2. A negative count never advances the counter, so it repeats
			// indefinitely. repeatMode 2 flips the direction on each repeat.
			if (this.repeatCount == this.repeatCounter) {
				if (!(this.ended)) {
					this.ended = true;
					notifyEnd();
				}
			} else {
				if (this.repeatCount > 0) {
					this.repeatCounter += 1;
				}
				if (this.repeatMode == 2) {
					this.reversed = (!(this.reversed));
				}
				this.startTime = -1L;
				this.inProgress = true;
			}
		}

		// Returns true while running and once more on the first call after finishing, so the
		// caller draws the final frame. notifyPending is cleared at that point, and reset does not
		// restore it.
		if (!(this.inProgress) && (this.notifyPending)) {
			this.notifyPending = false;
			isFinished = true;
		} else {
			isFinished = this.inProgress;
		}
		return isFinished;
	}

	public long getDuration() {
		return this.duration;
	}

	public void reset(long l) {
		this.startTime = l;
		this.ended = false;
		this.started = false;
		this.reversed = false;
		this.repeatCounter = 0;
		this.inProgress = true;
	}

	public boolean needsUpdate() {
		return true;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	public boolean isDone() {
		return true;
	}

	void notifyEnd() {
		if (this.listener != null)
			if (this.handler == null)
				this.listener.onAnimationEnd();
			else
				this.handler.postAtFrontOfQueue(this.endTask);
	}

}
