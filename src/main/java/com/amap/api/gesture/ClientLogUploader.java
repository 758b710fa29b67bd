package com.amap.api.gesture;

/**
 * Stores and uploads client logs.
 */
public final class ClientLogUploader extends LogUploader {
	public ClientLogUploader(int type) {
		super(type);
	}
}
