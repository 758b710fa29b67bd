/*
 * Common contract for feeding touch events to a gesture detector and receiving its callbacks.
 */
package com.ixsatia.teacherhelper.photoview.gesture;

import android.view.MotionEvent;

/**
 * Detector for Gesture 检测器
 */
public interface IGestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	boolean isInProgress();

	//设置手势监听器
	void setGestureListener(OnGestureListener listener);
}
