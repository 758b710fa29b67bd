package com.amap.api.gesture;

import android.util.Log;

/**
 * Reports a failure caught inside the map library: the class and method it was caught in, and
 * the throwable.
 */
public final class ErrorReporter {
	public static void report(Throwable throwable, String className, String method) {
		Log.e("AMapError", className + "." + method, throwable);
	}
}
