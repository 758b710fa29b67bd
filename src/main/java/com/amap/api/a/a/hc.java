package com.amap.api.a.a;

/**
 * 接收UI设置变化的地图控制器
 */
public interface hc {
	/** 指南针 */
	void a(boolean enabled);

	/** 地图移动 */
	void b(boolean enabled);

	/** 地图旋转 */
	void c(boolean enabled);

	/** 缩放控件 */
	void d(boolean enabled);

	/** 比例尺 */
	void e(boolean enabled);

	/** logo位置 */
	void d(int position);

	void a(int index, float value);

	/** 地图类型 */
	void h(int type);

	void e(int value);

	void f(int value);

	float g(int index);
}
