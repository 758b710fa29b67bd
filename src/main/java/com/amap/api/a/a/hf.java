/*
 * Declares the map UI settings as overloaded one-letter methods. Many letters pair a boolean
 * setter with a boolean getter, int overloads pass other values, and a(int, float) with e(int) set
 * and read a float by index.
 */
package com.amap.api.a.a;

/**
 * 地图UI设置接口
 */
public interface hf {
	void a(int position);

	void a(int index, float value);

	void a(boolean enabled);

	boolean a();

	void b(int type);

	void b(boolean enabled);

	boolean b();

	void c(int value);

	void c(boolean enabled);

	boolean c();

	void d(int value);

	void d(boolean enabled);

	boolean d();

	float e(int index);

	void e(boolean enabled);

	boolean e();

	void f(boolean enabled);

	boolean f();

	void g(boolean enabled);

	boolean g();

	void h(boolean enabled);

	boolean h();

	void i(boolean enabled);

	boolean i();

	int j();

	void j(boolean enabled);

	int k();

	void k(boolean enabled);

	void l(boolean enabled);

	boolean l();

	boolean m();
}
