/*
 * Stand-in for the map maker's log-server settings, which can't be had. URL_FORMAT is a made-up
 * address on the reserved .invalid domain (nothing is sent: see UploadManager) with the five
 * values ZipUploadRequest fills in. SIGN_KEY holds no key: it is empty.
 */
package com.amap.api.gesture;

public final class UploadConfig {
	public static final String URL_FORMAT = "https://log.invalid/upload?v=%s&type=%s&zip=%s&channel=%s&sign=%s";
	public static final String SIGN_KEY = "";
}
