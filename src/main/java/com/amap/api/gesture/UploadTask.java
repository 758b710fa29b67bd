package com.amap.api.gesture;

/**
 * An upload job of one log type; LogUploadDispatcher maps the types to them.
 */
public abstract class UploadTask {
}
