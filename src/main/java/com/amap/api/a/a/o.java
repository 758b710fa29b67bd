/*
 * Two-pointer detector with no behavior beyond n. Its listener adapter a_2 casts the detector to o
 * for the a and b callbacks and maps the lost-pointer callback a() to b(), so subclasses implement
 * only the o-typed methods.
 */
package com.amap.api.a.a;

import android.content.Context;

/**
 * 两指手势探测器
 * 继承自多点触摸基类
 */
public final class o extends n {

    public o(Context context, o.a_2 listener) {
        super(context, listener);
    }

    /**
     * 把多点触摸回调转换为本类型的监听器
     */
    public static abstract class a_2 implements n.a_2 {
        /**
         * 手势中手指丢失时转为调用b()
         */
        @Override
        public final void a() {
            this.b();
        }

        @Override
        public final boolean a(n detector) {
            return a((o) detector);
        }

        public abstract boolean a(o detector);

        /**
         * 手势中手指丢失时调用
         *
         */
        public abstract void b();

        @Override
        public final boolean b(n detector) {
            return b((o) detector);
        }

        public abstract boolean b(o detector);

    }

}
