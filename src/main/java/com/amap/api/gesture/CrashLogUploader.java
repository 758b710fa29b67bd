package com.amap.api.gesture;

/**
 * Stores and uploads crash logs.
 */
public final class CrashLogUploader extends LogUploader {
	public CrashLogUploader(int type) {
		super(type);
	}
}
