/*
 * Turns one-finger drags into move callbacks on listener j. Down (action 0) resets and stores the
 * event as reference c; a later move asks j.a() whether to begin. During the drag each move stores
 * the centroid shift from c in h and adds it to m. Up or cancel (1, 3) call j.b() and reset.
 */
package com.amap.api.a.a;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * 地图拖拽手势监听类
 */
public final class m extends k {

    /**
     * 移动手势监听器
     */
    private final a_2 j;
    /**
     * 基准事件的中心点坐标
     */
    private PointF l;
    /**
     * 最新事件的中心点坐标
     */
    private PointF k;
    /**
     * 中心点波动量
     */
    PointF h = new PointF();
    /**
     * 总波动量
     */
    private PointF m = new PointF();
    /**
     * 手指数变化或多指时使用的零偏移
     */
    private static final PointF i = new PointF();

    public m(Context context, a_2 listener) {
        super(context);

        j = listener;
    }

    @Override
    protected final void a(int action, MotionEvent evt) {
        switch(action) {
            case 0:
                this.a();
                this.c = MotionEvent.obtain(evt);
                this.g = 0L;
                this.b(evt);
                break;
            case 2:
                // No shift is computed for this move; if j.a() returns false the next move asks
                // again.
                this.b = this.j.a();
                break;
            case 5:
                // A second pointer before the drag starts replaces the reference.
                if(this.c != null) {
                    this.c.recycle();
                }

                this.c = MotionEvent.obtain(evt);
                this.b(evt);
        }

    }

    @Override
    protected final void b(int action, MotionEvent evt) {
        switch (action) {
            case 1:
            case 3:
                this.j.b();
                this.a();
                break;
            case 2:
                this.b(evt);
                float currPressure = this.e;
                float prevPressure = this.f;
                float ratio = currPressure / prevPressure;
                // Below 0.67 of the reference's pressure the move is not reported, e.g. 0.5
                // against 1.0.
                if (ratio > 0.67F) {
                    boolean isMoveEvent = j.a(this);
                    if (isMoveEvent) {
                        c.recycle();
                        c = MotionEvent.obtain(evt);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected final void b(MotionEvent evt) {
        super.b(evt);
        MotionEvent previous = this.c;
        this.k = c(evt);
        this.l = c(previous);
        boolean reset = previous.getPointerCount() != evt.getPointerCount();
        // Any pointer-count change or more than one pointer forces a zero shift, so a two-finger
        // move reports h = (0, 0).
        if (reset || evt.getPointerCount() > 1) {
            reset = true;
        }
        PointF delta;
        if (reset) {
            delta = i;
        } else {
            delta = new PointF(this.k.x - this.l.x,
                    this.k.y - this.l.y);
        }

        this.h = delta;
        // Moving the reference to this event means the first one-finger move after a count change
        // still gives zero, and later moves measure from it.
        if (reset) {
            c.recycle();
            c = MotionEvent.obtain(evt);
        }

        this.m.x += this.h.x;
        this.m.y += this.h.y;
    }

    public interface a_2 {
        /**
         * 移动开始
         */
        boolean a();

        /**
         * 移动中
         */
        boolean a(m detector);

        /**
         * 移动结束
         *
         */
        void b();
    }
}
