package com.amap.api.gesture;

/**
 * The upload job for client logs.
 */
public final class ClientLogTask extends UploadTask {
}
