/*
 * Forwards a caught throwable, with its class and method names, to ErrorReporter.
 */
package com.amap.api.a.a;

import com.amap.api.gesture.ErrorReporter;

/**
 * 错误上报
 */
public final class ez {
	public static void b(Throwable throwable, String className, String method) {
		ErrorReporter.report(throwable, className, method);
	}
}
