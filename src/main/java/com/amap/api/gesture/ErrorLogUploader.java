package com.amap.api.gesture;

/**
 * Stores and uploads error logs.
 */
public final class ErrorLogUploader extends LogUploader {
	public ErrorLogUploader(int type) {
		super(type);
	}
}
