/*
 * Shows short or long system toasts from a string resource id or from text, plus a centered custom
 * "+n" toast; every method does nothing when the context is null.
 */
package com.zalvibex.baselibrary.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvibex.baselibrary.R;

public final class ToastUtil {

	public static void showShortToast(Context context, int msgs) {
		if (context != null) {
			Toast.makeText(context, msgs, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showShortToast(Context context, CharSequence msgs) {
		if (context != null) {
			Toast.makeText(context, msgs, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showLongToast(Context context, int msgs) {
		if (context != null) {
			Toast.makeText(context, msgs, Toast.LENGTH_LONG).show();
		}
	}

	public static void showLongToast(Context context, CharSequence msgs) {
		if (context != null) {
			Toast.makeText(context, msgs, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Toast.setView is deprecated, and the suppression covers that call.
	 */
	@SuppressWarnings("deprecation")
	public static void showPlusToast(Context cxt, int num) {
		if(cxt != null) {
			// Needs the toast_common layout with a TextView tv_msg; the layout is inflated with no
			// parent.
			View rootView = LayoutInflater.from(cxt).inflate(R.layout.toast_common, null);
			TextView tvMsg = (TextView) rootView.findViewById(R.id.tv_msg);
			// A num of 5 shows "+5", while a num of -3 shows "+-3".
			tvMsg.setText("+"+num);
			Toast toast = new Toast(cxt);  
			toast.setView(rootView);
			toast.setGravity(Gravity.CENTER, 0, 0);  
			toast.setDuration(Toast.LENGTH_SHORT);  
			toast.show();  
		}
	}
}
