package com.ixsatia.teacherhelper.util.net;

import java.io.InputStream;

/**
 * Callback of a CallbackRequestTask: the reply is read on the worker thread by parseStream, then
 * one of the other methods runs on the main thread.
 */
public interface ResponseCallback {
    /** Reads the reply body; runs on the worker thread. */
    Object parseStream(InputStream inputStream);

    /** The reply arrived and was read. */
    void onSuccess();

    /** The request failed (connection, HTTP status or reading). */
    void onFailure();

    /** No network: the request was not sent. */
    void onUnavailable();
}
