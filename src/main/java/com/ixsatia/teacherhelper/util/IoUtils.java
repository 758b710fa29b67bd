/*
 * Stream helpers: closing a Closeable without propagating IOException, and dumping an input
 * stream's contents to the log.
 */
package com.ixsatia.teacherhelper.util;

import com.zalvibex.baselibrary.util.Logger;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * I/O流工具类
 */
public final class IoUtils {

    /**
     * A null argument is ignored; an IOException from close() is logged, not thrown.
     */
    public static void closeQuietly(Closeable in) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
            Logger.logThrowable(e);
        }
    }

    /**
     * 输出流日志
     */
    public static void logStream(InputStream mInputStream) {
        byte[] buffer = new byte[1024];
        int len;
        StringBuilder sb = new StringBuilder();
        try {

            // Reads to end of stream, decoding each chunk with the default charset and logging
            // whenever over 1024 characters have gathered; the stream is consumed but not closed.
            while ((len = mInputStream.read(buffer)) >= 0) {
                String tmp = new String(buffer, 0, len);
                sb.append(tmp);
                if (sb.length() > 1024) {
                    Logger.info("in:" + sb);
                    sb.delete(0, sb.length());
                }
            }
            Logger.info("in:" + sb);

        } catch (IOException e) {
            Logger.logThrowable(e);
        }
    }
}
