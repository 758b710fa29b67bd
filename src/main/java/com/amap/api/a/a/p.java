/*
 * Gesture-listener base that reports whether any touch pointer lies within the system's scaled
 * edge slop of the screen border.
 */
package com.amap.api.a.a;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 多指手势监听基类，能判断手指是否落在屏幕边缘
 */
public abstract class p extends k {
	/**
	 * 边缘宽度
	 */
	private final float h;

	public p(Context context) {
		super(context);
		this.h = ViewConfiguration.get(context).getScaledEdgeSlop();
	}

	/**
	 * 有手指落在屏幕边缘宽度以内时返回true，此时不开始手势
	 */
	protected final boolean d(MotionEvent evt) {
		DisplayMetrics metrics = this.a.getResources().getDisplayMetrics();
		float right = metrics.widthPixels - this.h;
		float bottom = metrics.heightPixels - this.h;
		for (int i = 0; i < evt.getPointerCount(); i++) {
			float x = n.a(evt, i);
			float y = n.b(evt, i);
			// Every pointer is tested; with a 1080-pixel-wide screen and a slop of 24, x below 24
			// or above 1056 counts as the edge.
			if (x < this.h || y < this.h || x > right || y > bottom)
				return true;
		}
		return false;
	}
}
