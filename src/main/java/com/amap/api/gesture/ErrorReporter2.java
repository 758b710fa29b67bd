package com.amap.api.gesture;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Error reporting with the worker thread the log jobs run on.
 */
public final class ErrorReporter2 {
	private static ExecutorService executor;

	public static synchronized ExecutorService getExecutor() {
		if (executor == null || executor.isShutdown()) {
			executor = Executors.newSingleThreadExecutor();
		}
		return executor;
	}

	public static void report(Throwable throwable, String className, String method) {
		ErrorReporter.report(throwable, className, method);
	}
}
