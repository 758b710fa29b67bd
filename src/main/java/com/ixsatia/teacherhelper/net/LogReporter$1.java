/*
 * Callback for one log upload, created without dialogs, that deletes the local LogInfo entry once
 * the server answers with code 1000. An empty body, a body without an integer code, or any other
 * code leaves the entry in place, and parse errors are only logged.
 */
package com.ixsatia.teacherhelper.net;

import android.content.Context;
import android.text.TextUtils;

import com.zalvibex.baselibrary.greendao.bean.LogInfo;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.ixsatia.teacherhelper.util.LogInfoHelper;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class LogReporter$1 extends DialogHttpCallback {

	final LogReporter reporter;
	final LogInfo info;

	LogReporter$1(LogReporter reporter, Context context, LogInfo info) {
		super(context, false, false);
		this.reporter = reporter;
		this.info = info;
	}

	/**
	 * 返回成功和失败也属于成功的回调，只有服务器、网络连接失败或中断才属于失败
	 */
	@Override
	public void onSuccess(String body, Call call, Response response) {
		super.onSuccess(body, call, response);
		if(TextUtils.isEmpty(body)) return;
		try {
			JSONObject jo = new JSONObject(body);
			int code = jo.getInt("code");
			if (code == 1000) {
				// 上报成功，删除本地日志
				LogInfoHelper.getInstance().deleteLog(info);
			}
		} catch (Exception e) {
			Logger.logThrowable(e);
		}
	}

	@Override
	public void onError(Call call, Response response, Exception errorMessage) {
		// Errors run only the base handling, so the log entry is kept.
		super.onError(call, response, errorMessage);
	}
}
