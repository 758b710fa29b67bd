/*
 * Base for gesture detectors fed one MotionEvent at a time. a(MotionEvent) routes the masked
 * action to a(int, MotionEvent) until a subclass sets b, then to b(int, MotionEvent).
 * b(MotionEvent) replaces the latest copy d and measures time and pressure against the reference
 * copy c, and a() recycles both and ends the gesture.
 */
package com.amap.api.a.a;

import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.view.MotionEvent;

/**
 * 手势监听基类
 */
public abstract class k {
	/**
	 * 最新事件的压力
	 */
	 protected float e;
	 /**
	  * 基准事件的压力
	  */
	 protected float f;
	 /**
	  * 手势的基准事件
	  */
	 protected MotionEvent c;
	 /**
	  * 最新的事件
	  */
	 protected MotionEvent d;
	 /**
	  * 最新事件与基准事件的时间差
	  */
	 protected long g;
	 /**
	  * 是否在过程中
	  */
	 protected boolean b;
	
	 protected final Context a;

	 public k(Context context) {
		 this.a = context;
	 }

	 protected abstract void a(int action, MotionEvent event);

	 protected abstract void b(int action, MotionEvent event);

	 public final long b() {
		 return g;
	 }

	 /**
	  * 求所有手指的中心点
	  */
	 public static PointF c(MotionEvent evt) {
		 // Plain mean of all pointer positions: pointers at (0, 0) and (100, 50) give (50, 25).
		 int pointcount = evt.getPointerCount();
		 float cx = 0;
		 float cy = 0;
		 int i = 0;
		 PointF weightedsum;
		 while(i < pointcount) {
			 cx += evt.getX(i);
			 cy += evt.getY(i);
			 i++;
		 }
		 weightedsum = new PointF(cx,cy);
		 PointF centroid = new PointF(weightedsum.x / pointcount, weightedsum.y / pointcount);
		 return centroid;
	 }

	 protected void a() {
		 if (c != null) {
			 c.recycle();
			 c = null;
		 }

		 if (d != null) {
			 d.recycle();
			 d = null;
		 }

		 this.b = false;
	 }



	 public final boolean a(MotionEvent evt) {
		 int i = evt.getAction() & 0xFF;
		 if (!b) {
			 this.a(i, evt);
		 }
		 else
			 this.b(i, evt);

		 return true;
	 }

	 protected void b(MotionEvent evt) {
		 // c must already hold a reference event; subclasses set it before calling this.
		 MotionEvent previous = this.c;
		 if (d != null) {
			 d.recycle();
			 d = null;
		 }

		 // A copy is kept because the caller's event may be recycled after dispatch.
		 d = MotionEvent.obtain(evt);
		 this.g = (evt.getEventTime() - previous.getEventTime());

		 // getActionIndex() exists from API level 8, so older devices read pointer 0.
		 if (Build.VERSION.SDK_INT >= 8) {
			 e = evt.getPressure(evt.getActionIndex());
			 f = previous.getPressure(previous.getActionIndex());
		 }
		 else {
			 e = evt.getPressure(0);
			 f = previous.getPressure(0);
		 }
	 }
}
