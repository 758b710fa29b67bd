/*
 * Adds pinch scaling to the multi-pointer drag and fling detector. Every touch event is first
 * given to a platform ScaleGestureDetector, whose scale callbacks are forwarded to the shared
 * listener's onScale with the scale factor and focus point. The event is then passed on to the
 * drag and fling handling. isInProgress reports whether a pinch is currently under way.
 */
package com.ixsatia.teacherhelper.photoview.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Implementation of {@link IGestureDetector} that supports the
 * {@link ScaleGestureDetector} introduced in API level 8.
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public final class ScaleDragGestureDetector extends MultiPointerGestureDetector {

    protected final ScaleGestureDetector scaleDetector;

    public ScaleDragGestureDetector(Context context) {
        super(context);

        /*Scale手势监听*/
        ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                /*获取缩放因子*/
                float scaleFactor = detector.getScaleFactor();
                /*获取焦点X轴*/
                float focusX = detector.getFocusX();
                /*获取焦点Y轴*/
                float focusY = detector.getFocusY();

                // A NaN or infinite factor is not forwarded. Returning false makes the detector
                // keep accumulating from the last handled event instead of resetting its ratio.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                /*处理缩放动作*/
                listener.onScale(scaleFactor, focusX, focusY);
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true lets the scale gesture begin; otherwise no onScale calls would
                // follow.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // NO-OP
            }

        };
        scaleDetector = new ScaleGestureDetector(context, mScaleListener);
    }

    @Override
    public final boolean isInProgress() {
        return scaleDetector.isInProgress();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        /*处理手势中缩放相关的Event*/
        scaleDetector.onTouchEvent(ev);

        // The scale detector's result is ignored, so drags and flings are still tracked during a
        // pinch.
        return super.onTouchEvent(ev);
    }
}
