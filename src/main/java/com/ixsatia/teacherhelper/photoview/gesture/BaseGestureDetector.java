/*
 * Turns a stream of touch events into drag and fling callbacks on an OnGestureListener. A DOWN
 * event starts a VelocityTracker and records the start point. MOVE events become drags only once
 * the finger has moved at least touchSlop from the last recorded point. An UP event after a drag
 * reports a fling when the tracked speed is high enough, and UP or CANCEL recycles the tracker.
 * getActiveX and getActiveY are the hooks a subclass overrides to choose which pointer is read,
 * and the listener must be set before a drag starts because it is called without a null check.
 */
package com.ixsatia.teacherhelper.photoview.gesture;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Basic implementation of {@link IGestureDetector}.
 */
public class BaseGestureDetector implements IGestureDetector {

	private VelocityTracker velocityTracker;
	private boolean isDragging;
	/**
	 * Last reported point. It only advances while dragging, so before the slop is passed the
	 * distance keeps growing from the DOWN point. It is package-visible so a subclass can reset it
	 * when the tracked pointer changes.
	 */
	float lastX;
	float lastY;
	/**
	 * 最小滑动速度
	 */
	final float minFlingVelocity;
	/**
	 * 系统认为，只有手指在屏幕上移动距离大于touchSlop，才算是移动
	 */
	final float touchSlop;
	protected OnGestureListener listener;

	public BaseGestureDetector(Context context) {
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		touchSlop = configuration.getScaledTouchSlop();
	}

	float getActiveX(MotionEvent ev) {
		return ev.getX();
	}

	float getActiveY(MotionEvent ev) {
		return ev.getY();
	}

	@Override
	public final void setGestureListener(OnGestureListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isInProgress() {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				velocityTracker = VelocityTracker.obtain();
				if (velocityTracker != null) {
					velocityTracker.addMovement(ev);
				} else {
					Log.i("CupcakeGestureDetector", "Velocity tracker is null");
				}

				lastX = getActiveX(ev);
				lastY = getActiveY(ev);
				isDragging = false;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				final float x = getActiveX(ev);
				final float y = getActiveY(ev);
				final float dx = x - lastX;
				final float dy = y - lastY;

				if (!isDragging) {
					// Use Pythagoras to see if drag length is larger than
					// touch slop
					//三角函数，看看距离是否大于最小触摸距离
					isDragging = ((float) Math.sqrt((dx * dx) + (dy * dy))) >= touchSlop;
				}

				if (isDragging) {
					listener.onDrag(dx, dy);
					lastX = x;
					lastY = y;

					if (velocityTracker != null) {
						velocityTracker.addMovement(ev);
					}
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				// Recycle Velocity Tracker
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				if (isDragging) {
					if (velocityTracker != null) {

						lastX = getActiveX(ev);
						lastY = getActiveY(ev);

						// Compute velocity in pixels per second
						velocityTracker.addMovement(ev);
						// Units of 1000 give velocities in pixels per second, the same scale as
						// minFlingVelocity.
						velocityTracker.computeCurrentVelocity(1000);

						final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
								.getYVelocity();

						// If the velocity is greater than minVelocity, perform
						// a fling
						if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
							// Velocities are negated before reporting. Example: vX 1200 and vY
							// -300 with minFlingVelocity 50 pass on the larger axis and report
							// -1200, 300.
							listener.onFling(lastX, lastY, -vX, -vY);
						}
					}
				}

				// Recycle Velocity Tracker
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			}
		}

		// Every event is reported as consumed, including those outside the handled actions.
		return true;
	}
}
