/*
 * Stores the map's UI flags and integer settings and passes changes on to the controller a. Five
 * flags (c, e, d, b, f) are stored and then announced by posting a message whose what code picks
 * the controller method. The handler reads the field when the message runs, so the controller gets
 * the value current at that moment, not the one at post time. The integer and indexed settings go
 * straight to the controller on the caller's thread, while the other six flags are only stored and
 * read back.
 */
package com.amap.api.a.a;

import android.os.Handler;
import android.os.Message;

/**
 * 地图UI控制器实现
 */
final class hn implements hf {
	/**
	 * logo的位置
	 */
	private int l;
	/**
	 * 接收设置变化的地图控制器
	 */
	hc a;
	/**
	 * 地图类型
	 */
	private int m;
	/**
	 * 地图缩放控件可用
	 */
	boolean d;
	/**
	 * 指南针可用
	 */
	boolean c;
	/**
	 * 比例尺可用
	 */
	boolean e;
	/**
	 * 地图移动功能可用
	 */
	boolean f;
	/**
	 * 旋转手势可用
	 */
	private boolean h;
	/**
	 * 倾斜手势可用
	 */
	private boolean i;
	/**
	 * 地图旋转功能可用
	 */
	boolean b;
	/**
	 * 缩放手势可用
	 */
	private boolean j;
	/**
	 * 俯视手势可用
	 */
	private boolean k;
	/**
	 * 室内图开关可用
	 */
	private boolean n;
	/**
	 * 我的位置可用
	 */
	private boolean o = false;

	/**
	 * 在主线程把设置变化转发给地图控制器
	 */
	final Handler g = new Handler() {
		// Runs on the looper of the thread that created this object, so the controller calls
		// happen there even when a setter runs elsewhere. Codes 0 to 4 match c(boolean),
		// b(boolean), d(boolean), e(boolean) and a(boolean); any throwable is handed to ez.b and
		// swallowed.
		@Override
		public final void handleMessage(Message message) {
			if (message == null)
				return;
			// With no controller the message is dropped and the change stays local.
			if (hn.this.a == null) {
				return;
			}
			try {
				switch (message.what) {
				case 0:
					hn.this.a.a(hn.this.c);
					break;
				case 1:
					hn.this.a.e(hn.this.e);
					break;
				case 2:
					hn.this.a.d(hn.this.d);
					break;
				case 3:
					hn.this.a.c(hn.this.b);
					break;
				case 4:
					hn.this.a.b(hn.this.f);
				}
			} catch (Throwable throwable) {
			    ez.b(throwable, "UiSettingsDelegateImp", "handleMessage");
			}
		}
	};

	/**
	 * Defaults are written to the fields only; no message is posted, so the controller is not told
	 * of them here.
	 */
	hn(hc controller) {
		this.a = controller;

		this.h = true;
		this.i = true;
		this.j = true;
		this.b = false;
		this.k = true;
		this.f = true;

		this.c = true;
		this.d = true;
		this.e = false;
		this.l = 0;
		this.m = 1;
		this.n = false;
	}


	@Override
	public final void a(int position) {
		this.l = position;
		a.d(position);
	}


	@Override
	public final void a(int index, float value) {
		// Nothing is cached; the value goes to the controller, and e(int) reads it back from
		// there.
		a.a(index, value);
	}


	@Override
	public final void a(boolean enabled) {
		this.f = enabled;
		this.g.obtainMessage(4).sendToTarget();
	}


	@Override
	public final boolean a() {
		return this.f;
	}


	@Override
	public final void b(int type) {
		this.m = type;
		a.h(type);
	}


	@Override
	public final void b(boolean enabled) {
		this.e = enabled;
		this.g.obtainMessage(1).sendToTarget();
	}


	@Override
	public final boolean b() {
		return this.e;
	}


	@Override
	public final void c(int value) {
		a.e(value);
	}


	@Override
	public final void c(boolean enabled) {
		this.c = enabled;
		this.g.obtainMessage(0).sendToTarget();
	}


	@Override
	public final boolean c() {
		return this.c;
	}


	@Override
	public final void d(int value) {
		a.f(value);
	}


	@Override
	public final void d(boolean enabled) {
		this.d = enabled;
		this.g.obtainMessage(2).sendToTarget();
	}


	@Override
	public final boolean d() {
		return this.d;
	}


	@Override
	public final float e(int index) {
		return a.g(index);
	}


	@Override
	public final void e(boolean enabled) {
		this.b = enabled;
		this.g.obtainMessage(3).sendToTarget();
	}


	@Override
	public final boolean e() {
		return this.b;
	}


	@Override
	public final void f(boolean enabled) {
		// Stored only; this class never passes this flag to the controller.
		this.i = enabled;
	}


	@Override
	public final boolean f() {
		return this.i;
	}


	@Override
	public final void g(boolean enabled) {
		this.k = enabled;
	}


	@Override
	public final boolean g() {
		return this.k;
	}


	@Override
	public final void h(boolean enabled) {
		this.j = enabled;
	}


	@Override
	public final boolean h() {
		return this.j;
	}


	@Override
	public final void i(boolean enabled) {
		this.h = enabled;
	}


	@Override
	public final boolean i() {
		return this.h;
	}

	@Override
	public final int j() {
		return this.l;
	}


	/**
	 * Sets all four gesture flags together and leaves f and b as they are.
	 */
	@Override
	public final void j(boolean enabled) {
		this.h = enabled;
		this.j = enabled;
		this.k = enabled;
		this.i = enabled;
	}


	@Override
	public final int k() {
		return this.m;
	}


	@Override
	public final void k(boolean enabled) {
		this.n = enabled;
	}


	@Override
	public final void l(boolean enabled) {
		this.o = enabled;
	}


	@Override
	public final boolean l() {
		return this.n;
	}


	@Override
	public final boolean m() {
		return this.o;
	}
}
