package com.amap.api.gesture;

/**
 * A log record that can't be built.
 */
public final class LogException extends Exception {
	public LogException(String message) {
		super(message);
	}
}
