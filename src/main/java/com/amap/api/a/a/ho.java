/*
 * Base for an eased animation. A caller sets the easing type with a(int, float), checks b() for
 * whether there is anything to animate, then passes raw progress to a(float) and reads the eased
 * value from c(). Subclass setters clear e whenever an endpoint changes, so the next b() calls d()
 * again, which must set f and then e.
 */
package com.amap.api.a.a;

/**
 * 缓动动画基类
 */
public abstract class ho {
	/**
	 * 是否已判断过是否需要动画
	 */
	protected boolean e;
	/**
	 * 是否需要动画
	 */
	protected boolean f;
	/**
	 * 缓动效果
	 */
	protected int a = 0;
	/**
	 * 缓动效果参数
	 */
	protected float b = 1;
	/**
	 * 原始进度
	 */
	protected float c;
	/**
	 * 缓动后的进度
	 */
	protected float d;
	/**
	 * 是否已设置开始值
	 */
	protected boolean g;
	/**
	 * 是否已设置结束值
	 */
	protected boolean h;

	public ho(){
		e = false;
		f = false;
		g = false;
		h = false;
	}
	/**
	 * 复位参数
	 */
	public void a() {
		e = false;
		f = false;
		a = 0;
		b = 1;
		e = false;
		f = false;
		g = false;
		h = false;
	}
	/**
	 * 是否需要进行动画，未判断过时先调用d()
	 */
	public final boolean b(){
		// If d() left e false, the result is false.
		if(!e)
			d();
		return e && f;
	}
	/**
	 * 设置动画进度。 事前调用d()计算是否需要进行动画计算 。
	 * 不需要做动画时f为false(比如两开始和结束值相等的情况)，调用b()可以判断是否需要做动画。
	 * @param progress 动画进度，范围从0至1
	 */
	public final void a(float progress) {
		c = progress;
		switch (a) {
		case 0:
			break;
		case 1:
			// Raises progress to the power 2·b: with b = 1, 0.5 becomes 0.25.
			progress = (float) Math.pow(progress, b * 2);
			break;
		case 2:
			if (b == 1) {
				progress = 1 - (1 - progress) * (1 - progress);
			} else {
				progress = (float) (1 - Math.pow(1 - progress, b * 2));
			}
			break;
		case 3:
			// 0 gives cos π = -1 and so 0; 0.5 gives 0.5; 1 gives cos 2π = 1 and so 1.
			double angle = ((progress + 1) * Math.PI);
			progress = (float) (0.5 + Math.cos(angle) / 2);
			break;
		case 4:
			// Piecewise parabolas on the scaled input; progress 1 gives f = 1.1226 and 0.95 +
			// 0.0791² × 8 ≈ 1.0.
			float f = progress * 1.1226f;
			if (f < 0.3535f) {
				progress = f * f * 8.0f;
			} else if (f < 0.7408f) {
				progress = 0.7f + (f - 0.54719f) * (f - 0.54719f) * 8.0f;
			} else if (f < 0.9644f) {
				progress = 0.9f + (f - 0.8526f) * (f - 0.8526f) * 8.0f;
			} else {
				progress = 0.95f + (f - 1.0435f) * (f - 1.0435f) * 8.0f;
			}
			break;
		case 5:
			f = progress - 1f;
			// Gives 0 at progress 0 and 1 at progress 1 but goes above 1 in between: 0.5 gives
			// 1.125.
			progress = f * f * (2 + 3f * f) + 1;
			break;
		case 6:
			// Triangle wave: 0 at 0, 0.5 and 1, peaks of 1 at 0.25 and 0.75; input outside 0..1
			// gives 0.
			if (progress < 0) {
				progress = 0;
			} else if (progress < 0.25f) {
				progress *= 4;
			} else if (progress < 0.5f) {
				progress = 2.0f - 4 * progress;
			} else if (progress < 0.75f) {
				progress = 4 * progress - 2.0f;
			} else if (progress <= 1.0f) {
				progress = 4 - 4 * progress;
			} else {
				progress = 0;
			}
			break;
		default:
			progress = 0;
			break;
		}
		this.d = progress;
	}

	/**
	 * 设置缓动的效果：不同的函数类型和参数,progress进度改变时当前值会发生相应的变化
	 * type 缓动函数的类型。<br>
	 * 0 – 无，匀速变化   <br>
	 * 1 – 幂函数式加速 <br>
	 * 2 – 幂函数式减速 <br>
	 * 3 – 余弦式缓动    <br>
	 * 4 – 分段二次曲线  <br>
	 * 5 – 三次曲线缓动<br>
	 * 6 – 折线往返 <br>
	 * 
	 * rate 缓动函数的参数        <br>
	 * type为1或2时rate的两倍为幂函数的次数 <br>
	 * 其它type时，无效果
	 */
	public final void a(int type, float rate) {
		a = type;
		b = rate;
	}

	/**
	 * 获取缓动后的进度
	 */
	public final float c(){
		return d;
	}
	
	/**
	 * 根据起始值和结束值判断是否需要动画，并设置e和f
	 */
	public abstract void d();
}
