/*
 * Helpers for the log upload: a connectivity check, a UTF-8 file read and a JSON device summary.
 * Each one turns any failure into a fixed fallback: false, null or "{}".
 */
package com.amap.api.gesture;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.autonavi.amap.mapcore.FileUtil;

import java.io.File;

import org.json.JSONObject;

public final class NetworkUtil {
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A missing ConnectivityManager or no active network counts as offline.
			NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Throwable e) {
			// Any throwable while querying also counts as offline.
			return false;
		}
	}

	/**
	 * The file's text (UTF-8), or null when it is missing or unreadable.
	 */
	public static String readFile(String path) {
		try {
			return new File(path).exists() ? new String(FileUtil.readFileContents(path), "UTF-8") : null;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The device and app the logs come from, as JSON text.
	 */
	public static String getDeviceInfo(Context context) {
		try {
			// Only the model, the OS release and the package name go into the summary.
			JSONObject info = new JSONObject();
			info.put("model", Build.MODEL);
			info.put("os", Build.VERSION.RELEASE);
			info.put("pkg", context.getPackageName());
			return info.toString();
		} catch (Throwable e) {
			return "{}";
		}
	}
}
