/*
 * Base for two-pointer gestures that follows pointers by id (v and w), not by index.
 * a(MotionEvent) compares the event with the previous copy d. When both ids appear in both events,
 * it stores the current and previous vectors between the pointers (i, j and g, h), the midpoint
 * (e, f), the time gap p and the summed pressures n and o; otherwise it sets u and, if c is set,
 * calls listener a(). a(MotionEvent, int, int) finds a replacement pointer away from the screen
 * edges, and a() recycles the copies and clears ids and flags.
 */
package com.amap.api.a.a;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 多点触摸手势监听基类
 */
public class n {
    /**
     * 第一个手指ID
     *
     */
    int v;
    /**
     * 第二个手指ID
     *
     */
    int w;
    /**
     * 当前按压压力
     */
    float n;
    /**
     * 上一次手指按压压力
     */
    float o;
    /**
     * 判断是否在手势中
     */
    boolean c;
    boolean t;
    /**
     * 有手指的索引无效
     */
    boolean u;
    /**
     * 更新时重置为-1
     */
    float k;
    /**
     * 更新时重置为-1
     *
     */
    float l;
    /**
     * 更新时重置为-1
     */
    float m;
    /**
     * 两手指中心点x横坐标
     */
    float e;
    /**
     * 两手指中心点y纵坐标
     */
    float f;
    /**
     * 时间差
     */
    long p;
    /**
     * 边缘最大的x横坐标
     */
    float r;
    /**
     * 边缘最大的Y纵坐标
     */
    float s;
    /**
     * 两手指的x距离
     */
    float i;
    /**
     * 两手指的y距离
     */
    float j;
    /**
     * 上一次两手指的x距离
     */
    float g;
    /**
     * 上一次两手指的y距离
     */
    float h;
    /**
     * 当前触摸事件
     */
    private MotionEvent y;
    /**
     * 上一次触摸事件
     */
    MotionEvent d;
    /**
     * 边缘宽度
     */
    final float q;
    boolean x;
    /**
     * 上下文
     */
    final Context a;
    /**
     * 手势监听器
     */
    final a_2 b;

    /**
     * @param context  上下文
     * @param listener 手势监听器
     */
    public n(Context context, a_2 listener) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.a = context;
        this.b = listener;
        // Edge slop is a density-scaled margin in pixels; a pointer closer than this to the left
        // or top edge is not picked.
        this.q = configuration.getScaledEdgeSlop();
    }

    /**
     * 获取指定手指的屏幕横坐标
     */
    static float a(MotionEvent event, int index) {
        // Float.MIN_VALUE is the smallest positive float, not a negative value.
        if (index < 0)
            return Float.MIN_VALUE;
        if (index == 0)
            return event.getRawX();
        // Raw coordinates exist only for pointer 0, so its raw-minus-local offset is applied to
        // the other pointer: raw 300, local 100, pointer local 250 gives 450.
        return (event.getRawX() - event.getX() + event.getX(index));
    }

    /**
     * 获取指定手指的屏幕纵坐标
     */
    static float b(MotionEvent event, int index) {
        if (index < 0)
            return Float.MIN_VALUE;
        if (index == 0)
            return event.getRawY();
        return (event.getRawY() - event.getY() + event.getY(index));
    }

    /**
     * 查找在边界内、且不是被排除的手指的索引，找不到时返回-1
     */
    final int a(MotionEvent event, int excludedId, int excludedIndex) {
        int count = event.getPointerCount();
        // An unknown id yields -1, which matches no index, so nothing is excluded by id.
        int excludedIdIndex = event.findPointerIndex(excludedId);
        for (int index = 0; index < count; ++index) {
            if ((index == excludedIndex) || (index == excludedIdIndex))
                continue;
            float edgeSlop = this.q;
            float maxX = this.r;
            float maxY = this.s;
            float rawX = a(event, index);
            float rawY = b(event, index);
            // Bounds are inclusive; r and s are not assigned in this class, so a caller must set
            // them before searching.
            if ((rawX >= edgeSlop) && (rawY >= edgeSlop) && (rawX <= maxX) && (rawY <= maxY))
                return index;
        }
        return -1;
    }

    /**
     * 重置内部状态的对象
     */
    final void a() {
        if (d != null) {
            d.recycle();
            d = null;
        }

        if (y != null) {
            y.recycle();
            y = null;
        }

        this.t = false;
        this.c = false;
        // Ids of -1 make every findPointerIndex lookup fail, so an update before new ids are
        // chosen sets u.
        this.v = -1;
        this.w = -1;
        this.u = false;
    }

    /**
     * 根据事件更新两手指的距离、中心点和压力
     */
    final void a(MotionEvent event) {
        // d, v and w must be set before this is called; y keeps only the newest copy.
        if (y != null) {
            y.recycle();
        }
        y = MotionEvent.obtain(event);
        this.k = -1.0F;
        this.l = -1.0F;
        this.m = -1.0F;

        int prevIndex1 = d.findPointerIndex(this.v);
        int prevIndex2 = d.findPointerIndex(this.w);
        int index1 = event.findPointerIndex(this.v);
        int index2 = event.findPointerIndex(this.w);
        if ((prevIndex1 < 0) || (prevIndex2 < 0) || (index1 < 0) || (index2 < 0)) {
            this.u = true;
            // The other measurements keep their old values in this branch.
            if (c)
                this.b.a();
        } else {
            float prevX1 = d.getX(prevIndex1);
            float prevY1 = d.getY(prevIndex1);
            float prevX2 = d.getX(prevIndex2);
            float prevY2 = d.getY(prevIndex2);

            float x1 = event.getX(index1);
            float y1 = event.getY(index1);
            float x2 = event.getX(index2);
            float y2 = event.getY(index2);

            float dx = x2 - x1;
            float dy = y2 - y1;
            float prevDx = prevX2 - prevX1;
            float prevDy = prevY2 - prevY1;
            this.i = dx;
            this.j = dy;
            this.g = prevDx;
            this.h = prevDy;
            // Midpoint as first pointer plus half the vector: x1 = 100, x2 = 300 gives e = 200.
            this.e = (0.5F * dx + x1);
            this.f = (0.5F * dy + y1);
            this.p = (event.getEventTime() - d.getEventTime());
            this.n = (event.getPressure(index1) + event.getPressure(index2));
            float prevPressure1 = d.getPressure(prevIndex1);
            float prevPressure2 = d.getPressure(prevIndex2);
            this.o = (prevPressure1 + prevPressure2);
        }
    }


    public static interface a_2 {
        /**
         * 手势中手指丢失时调用
         */
        public void a();

        public boolean a(n detector);

        public boolean b(n detector);
    }

}
