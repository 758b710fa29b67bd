package com.amap.api.gesture;

/**
 * The upload job for crash logs.
 */
public final class CrashLogTask extends UploadTask {
}
