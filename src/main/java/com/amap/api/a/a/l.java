/*
 * Reports how the centroid of several pointers moves to listener n. A pointer going down (action
 * 5) resets the state, makes that event the reference c and, unless the check d(evt) sets o, asks
 * n.a() whether to begin; while o stays true, each move repeats the check. During the gesture each
 * move stores the centroid shift from c in h and adds it to r. Action 3 or 6 ends it with n.b()
 * unless o is set.
 */
package com.amap.api.a.a;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public final class l extends p {
    /**
     * 手势监听器
     */
    private final a_2 n;
    /**
     * d(MotionEvent)的检测结果，为true时不开始手势
     */
    private boolean o;
    /**
     * 上一次中心点
     */
    private PointF q;
    /**
     * 当前中心点
     */
    private PointF p;
    /**
     * 总移动量
     */
    private PointF r = new PointF();
    /**
     * 手指数变化时使用的零偏移
     */
    private static final PointF m = new PointF();

    /**
     * 本次中心点偏移量
     */
    PointF h = new PointF();


    public l(Context context, a_2 listener) {
        super(context);

        n = listener;

    }

    /**
     * 重置数据对象
     */
    @Override
    protected final void a() {
        super.a();
        o = false;
    }

    /**
     * 触摸事件开始
     */
    @Override
    protected final void a(int action, MotionEvent evt) {
        switch (action) {
            case 2:
                if (o) {
                    o = d(evt);
                    if (!o) {
                        b = n.a();
                    }
                }
                break;
            case 5:
                a();
                c = MotionEvent.obtain(evt);
                g = 0;
                b(evt);
                o = d(evt);
                if (!o) {

                    b = n.a();
                }
                break;
        }
    }

    /**
     * 触摸事件更新
     */
    @Override
    protected final void b(int action, MotionEvent evt) {
        switch(action) {
            case 2:
                b(evt);
                // Moves are reported only while the latest pressure stays above 0.67 of the
                // reference's: 0.5 against 1.0 is skipped.
                if (e / f > 0.67F) {
                    if (n.a(this)) {
                        // A true return makes the current event the new reference, so the next h
                        // is measured from here, not from the gesture start.
                        c.recycle();
                        c = MotionEvent.obtain(evt);
                    }
                }
                break;
            case 3:
                if (!o) {
                    n.b();
                }
                a();
                break;

            case 6:
                b(evt);
                if (!o) {
                    n.b();
                }
                a();
                break;
        }
    }

    @Override
    protected final void b(MotionEvent evt) {
        super.b(evt);
        MotionEvent previous = this.c;
        p = c(evt);
        q = c(previous);
        // When the pointer count differs from the reference, the shift is the shared zero point m,
        // so adding or lifting a finger causes no jump; m must never be modified.
        boolean pointerCountChanged = this.c.getPointerCount() != evt.getPointerCount();
        PointF delta;
        if (pointerCountChanged)
            delta = m;
        else
            delta = new PointF(p.x - q.x,
                    p.y - q.y);
        this.h = delta;
        this.r.x += this.h.x;
        this.r.y += this.h.y;
    }

    /**
     * 手势监听器接口
     */
    public interface a_2 {
        /**
         * 手势开始
         *
         */
        boolean a();

        /**
         * 手势进行中
         *
         */
        boolean a(l detector);

        /**
         * 手势结束
         *
         */
        void b();
    }

}
