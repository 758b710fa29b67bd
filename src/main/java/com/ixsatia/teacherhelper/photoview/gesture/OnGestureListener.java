package com.ixsatia.teacherhelper.photoview.gesture;

/**
 * Listener for Gesture events
 * 手势监listener
 */
public interface OnGestureListener {

	/**
	 * 拖动手势事件
	 */
	void onDrag(float dx, float dy);

	/**
	 * 快速滑动手势事件
	 */
	void onFling(float startX, float startY, float velocityX, float velocityY);

	/**
	 * 缩放手势事件
	 */
	void onScale(float scaleFactor, float focusX, float focusY);

}
