/*
 * Eases one float from i to j: each end setter clears e, d() needs animation only when both ends
 * are set and differ by more than 0.0001, and e() returns i + (j - i) × eased progress (10 to 20
 * at 0.25 gives 12.5).
 */
package com.amap.api.a.a;

/**
 * 浮点数缓动动画
 */
public final class hp extends ho{
	/**
	 * 开始值
	 */
	public float i;
	/**
	 * 结束值
	 */
	public float j;

	public hp() {
		a();
	}

	/**
	 * 复位参数
	 * 复位清零起始值和结束值
	 */
	@Override
	public final void a() {
		super.a();
		i = 0;
		j = 0;
	}
	/**
	 * 设置开始点的值
	 */
	public final void b(float startValue) {
		this.i = startValue;
		this.g = true;
		
		e = false;
	}
	/**
	 * 设置结束值
	 */
	public final  void c(float endValue) {
		this.j = endValue;
		this.h = true;
		
		e = false;
	}

	/**
	 * 起始值和结束值都已设置且不相等时需要动画
	 */
	@Override
	public final void d() {
		f = false;
		if (g && h)
			if (Math.abs(j - i) > 0.0001) {
				f = true;
			}
		e = true;
	}
	/**
	 * 获取当前值
	 */
	public final float e() {
		return i + (j - i) * d;
	}
}
