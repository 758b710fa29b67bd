/*
 * Stand-in for the upload to the map maker's log server, which can't be had: upload() takes the
 * request and sends nothing.
 */
package com.amap.api.gesture;

public final class UploadManager {
	private static final UploadManager INSTANCE = new UploadManager();

	public static UploadManager getInstance() {
		return INSTANCE;
	}

	public void upload(BaseRequest request) {
	}
}
