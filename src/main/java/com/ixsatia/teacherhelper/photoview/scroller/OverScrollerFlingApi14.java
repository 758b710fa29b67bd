package com.ixsatia.teacherhelper.photoview.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

/**
 * 4.0
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class OverScrollerFlingApi14 extends OverScrollerFling {

    public OverScrollerFlingApi14(Context context) {
        super(context);
    }

    /**
     * Computes the current offset directly; returns true while the scroll is still running.
     */
    @Override
    public final boolean computeScrollOffset() {
        // This bypasses the parent's extra-step handling, so each call advances the scroller
        // exactly once.
        return scroller.computeScrollOffset();
    }

}
