/*
 * Implements the FlingScroller contract with the platform Scroller, delegating each method to one
 * shared instance.
 */
package com.ixsatia.teacherhelper.photoview.scroller;

import android.content.Context;
import android.widget.Scroller;

public final class ScrollerFling extends FlingScroller {

	private final Scroller scroller;

	public ScrollerFling(Context context) {
		scroller = new Scroller(context);
	}

	@Override
	public final boolean computeScrollOffset() {
		// Returns true while the fling is still moving and refreshes the position read by getCurrX
		// and getCurrY.
		return scroller.computeScrollOffset();
	}

	@Override
	public final void fling(int startX, int startY, int vX, int vY, int minX, int maxX, int minY, int maxY) {
		scroller.fling(startX, startY, vX, vY, minX, maxX, minY, maxY);
	}

	@Override
	public final void forceFinished() {
		// Passing true stops the animation at its current position.
		scroller.forceFinished(true);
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
