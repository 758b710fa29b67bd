/*
 * Lazily created singleton that also holds a package-level default limit of 3.
 */
package com.ixsatia.teacherhelper.net;

/**
 * 日志上报类
 */
public final class LogReporter {

	private static LogReporter instance;

	static Long defaultLimit = 3L;

	public static LogReporter getInstance() {
		if (instance == null) {
			instance = new LogReporter();
		}
		return instance;
	}


}
