package com.amap.api.a.a;

/**
 * 坐标缓动动画
 */
public final class hq extends ho {
	/**
	 * 开始点x坐标
	 */
	public float i;
	/**
	 * 结束点x坐标
	 */
	public float j;
	/**
	 * 开始点y坐标
	 */
	public float k;
	/**
	 * 结束点y坐标
	 */
	public float l;

	public hq() {
		a();
	}
	/**
	 * 复位
	 * 清空起始点和结束点坐标
	 */
	@Override
	public final void a() {
		super.a();
		i = 0;
		j = 0;
		k = 0;
		l = 0;
	}
	/**
	 * 设置开始点坐标
	 * @param x 屏幕x坐标 <br>
	 * @param y 屏幕y坐标
	 */
	public final void a(float x, float y) {
		this.i = x;
		this.k = y;
		this.g = true;
		
		// Clearing e forces b() to re-check whether the points differ.
		e = false;
	}
	/**
	 * 设置结束点坐标
	 * @param x 屏幕x坐标  <br>
	 * @param y 屏幕y坐标
	 */
	public final void b(float x, float y) {
		this.j = x;
		this.l = y;
		this.h = true;
		
		e = false;
	}

	/**
	 * 起始点和结束点都已设置且不重合时需要动画
	 */
	@Override
	public final void d() {
		f = false;
		
		if (g && h) {
			float dx = j - i;
			float dy = l - k;
			// Movement above 0.0001 on either axis is enough to animate.
			if (Math.abs(dx) > 0.0001 || Math.abs(dy) > 0.0001) {
				f = true;
			}
		}
		e = true;
	}

	/**
	 * 获取x坐标
	 * 根据当前进度求出的x坐标
	 */
	public final float e() {
		// Start (0,0), end (100,50) and eased 0.5 give (50,25); f() uses the same eased progress
		// for y.
		return i + (j - i) * d;
	}
	/**
	 * 获取y坐标
	 * 根据当前进度求出的y坐标
	 */
	public final float f() {
		return k + (l - k) * d;
	}
}
