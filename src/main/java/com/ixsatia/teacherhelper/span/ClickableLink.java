/*
 * Defines a text span that forwards clicks to an optional ClickListener and draws its text in a
 * colour taken from resources, without an underline.
 */
package com.ixsatia.teacherhelper.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixsatia.teacherhelper.R;

/*====================================================
 * 文件名称：ClickableLink.java
 * 功能说明：可点击的超链接
 =====================================================*/
public final class ClickableLink extends ClickableSpan {
	private ClickListener listener; // 点击事件接口
	private Context context;
	private boolean pressed = false;

	/**
	 * 构造方法
	 * @param context 上下文
	 * @param listener 监听器
	 */
	public ClickableLink(Context context, ClickListener listener) {
		pressed = false;
		this.listener = listener;
		this.context = context;
	}

	@Override
	public final void onClick(View widget) {

		// With no listener, a click does nothing rather than failing.
		if(this.listener != null) {
			this.listener.onSpanClick();
		}
	}

	@Override
	public final void updateDrawState(TextPaint ds) {
		// The super call applies ClickableSpan's link colour and underline first; the two lines
		// after it then override both, so they must stay after it.
		super.updateDrawState(ds);
		ds.setUnderlineText(false); // 去除超链接的下划线
		ds.setColor(context.getResources().getColor(R.color.text_blue_color_default)); // 设置文字颜色
	}

	/*====================================================
	 * 文件名称：ClickableLink.java
	 * 功能说明：点击事件接口
	 =====================================================*/
	public static interface ClickListener {

		/**
		 * 点击事件回调方法
		 */
		public void onSpanClick();
	}

}
