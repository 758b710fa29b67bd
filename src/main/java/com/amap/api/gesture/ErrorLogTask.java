package com.amap.api.gesture;

/**
 * The upload job for error logs.
 */
public final class ErrorLogTask extends UploadTask {
}
