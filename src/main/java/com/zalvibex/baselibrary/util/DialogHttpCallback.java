/*
 * Adds an optional non-cancelable loading dialog and toast messages to a string HTTP callback. The
 * constructor builds the dialog, onStart shows it, and onFailure(String, Exception) hides it;
 * onNoNetwork also reaches that method. onSuccess saves a token header to PrefsHelper under
 * "session". Network failures and errors are logged, and errors show a toast when showToast is
 * set.
 */
package com.zalvibex.baselibrary.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.zalvibex.baselibrary.R;
import com.zalvibex.baselibrary.widget.LoadingDialog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class DialogHttpCallback extends com.net.http.callback.StringHttpCallback {

	protected boolean showToast;

	protected Context context;

	public boolean showDialog;

	protected Dialog dialog;

	/**
	 * Leaves context and dialog null, so no dialog or toast appears.
	 */
	public DialogHttpCallback() {
		super();
	}

	public DialogHttpCallback(Context context, boolean showDialog,
			boolean showToast) {
		super();
		this.context = context;
		this.showDialog = showDialog;
		if (showDialog) {
			dialog = new LoadingDialog(context);
			dialog.setCancelable(false);
		}
		this.showToast = showToast;
	}

	protected final void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			// show and dismiss can throw when the host window is gone, so errors are logged rather
			// than rethrown.
			try {
				dialog.dismiss();
			} catch (Exception e) {
				Logger.logThrowable(e);
			}
		}
	}

	@Override
	public final void onStart(com.net.http.request.HttpRequest request) {
		super.onStart(request);
		if (this.dialog != null && this.showDialog) {
			try {
				dialog.show();
			} catch (Exception e) {
				Logger.logThrowable(e);
			}
		}
	}

	@Override
	public void onFailure(String error_msg, Exception e) {
		super.onFailure(error_msg, e);
		dismissDialog();
	}

	// Stores the session token returned in the response header
	@Override
	public void onSuccess(String json, Call call, Response response) {
		// A missing or empty header, or the literal text "null" in any case, keeps the stored
		// session; any other value overwrites it.
		String session = response.header("Ixsatia-Token");
		if (!TextUtils.isEmpty(session) && !"null".equalsIgnoreCase(session)) {
			PrefsHelper.putString2("session", session);
		}
	}

	@Override
	public void onFailure(Call call, IOException e) {
		super.onFailure(call, e);
		Logger.logThrowable(e);
	}

	@Override
	public void onError(Call call, Response response, Exception e) {
		super.onError(call, response, e);
		Logger.logThrowable(e);
		if (showToast && context != null) {
			ToastUtil.showShortToast(context,
					R.string.err_service_interactive_fail);
		}
	}

	public void onNoNetwork() {
		Logger.error("----noNetWork----");
		if (showToast && context != null) {
			ToastUtil.showShortToast(context, R.string.err_connect_fail);
		}
		// Passes an empty message and a null exception; this path also dismisses the dialog.
		onFailure("", null);

	}

}
