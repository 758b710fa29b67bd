/*
 * Implements the FlingScroller contract on top of the platform OverScroller, passing each call
 * through to one shared instance.
 */
package com.ixsatia.teacherhelper.photoview.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class OverScrollerFling extends FlingScroller {

	/**
	 * Protected so a subclass can drive the same scroller.
	 */
	protected final OverScroller scroller;
	// 为true时，下次计算偏移前先多计算一次
	private boolean skipNextOffset = false;

	public OverScrollerFling(Context context) {
		scroller = new OverScroller(context);
	}

	@Override
	public final void forceFinished() {
		scroller.forceFinished(true);
	}

	@Override
	public final void fling(int startX, int startY, int vX, int vY, int minX, int maxX, int minY, int maxY) {
		// Both overscroll ranges are zero, so the fling stays within the given minimum and
		// maximum.
		scroller.fling(startX, startY, vX, vY, minX, maxX, minY, maxY, 0, 0);
	}

	//重写了此方法
	@Override
	public boolean computeScrollOffset() {
		// When the flag is set, one extra step is computed and discarded before the step whose
		// result is returned. The flag starts false.
		if (skipNextOffset) {
			scroller.computeScrollOffset();
			skipNextOffset = false;
		}
		return scroller.computeScrollOffset();
	}

	@Override
	public final int getCurrX() {
		return scroller.getCurrX();
	}

	@Override
	public final int getCurrY() {
		return scroller.getCurrY();
	}

	@Override
	public final boolean isFinished() {
		return scroller.isFinished();
	}
}
