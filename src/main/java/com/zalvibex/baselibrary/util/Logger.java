/*
 * Wraps Logcat and gives each message a tag built from the caller's thread id, file, method and
 * line. Each public method first checks isLoggable, then builds the tag by walking the current
 * stack past the Thread and Logger frames.
 */
package com.zalvibex.baselibrary.util;

import android.util.Log;

public class Logger {
    /**
     * Set to VERBOSE, the lowest standard priority, so every priority passes and the enabled flag
     * has no effect until level is raised. For example, DEBUG (3) >= VERBOSE (2), so debug
     * messages are logged.
     */
    private static int level = android.util.Log.VERBOSE;
    private static boolean enabled = false;

    private static String getCallerTag() {
        StackTraceElement[] Stack = Thread.currentThread().getStackTrace();
        StackTraceElement[] ste = null;

        if (Stack != null) {
            int pos = 0;
            for (; pos < Stack.length; pos++) {
                // Skips native frames, the Thread.getStackTrace frame and this class's own frames,
                // so the first frame left is the caller.
                if (!Stack[pos].isNativeMethod() && !Stack[pos].getClassName().equals(Thread.class.getName()) && !Stack[pos].getClassName().equals(Logger.class.getName())) {
                    break;
                }
            }
            // 未找到调用者时从栈顶开始取
            if (pos >= Stack.length) {
                pos = 0;
            }

            // When the chosen frame is the last one on the stack, ste stays null and the tag is
            // only the fixed prefix.
            if (pos != Stack.length - 1) {
                ste = new StackTraceElement[Stack.length - pos];
                for (int i = pos; i < Stack.length; i++) {
                    ste[i - pos] = Stack[i];
                }
            }
        }

        if (ste == null) {
            return "hzg";
        }

        StackTraceElement element = ste[0];
        StringBuilder sb = new StringBuilder();
        sb.append("hzg");
        sb.append("-->");
        sb.append(Thread.currentThread().getId());
        sb.append(":");
        sb.append(element.getFileName());
        sb.append("->");
        sb.append(element.getMethodName());
        sb.append(":");
        sb.append(element.getLineNumber());
        return sb.toString();
    }

    private static boolean isLoggable(int priority) {
        return enabled || priority >= level;
    }

    public static void debug(Object message) {
        if (!isLoggable(android.util.Log.DEBUG)) {
            return;
        }
        Log.d(getCallerTag(), null == message ? "NULL" : message.toString());
    }

    public static void info(Object message) {
        if (!isLoggable(Log.INFO)) {
            return;
        }
        Log.i(getCallerTag(), null == message ? "NULL" : message.toString());
    }

    public static void error(Object message) {
        if (!isLoggable(Log.ERROR)) {
            return;
        }
        Log.e(getCallerTag(), null == message ? "NULL" : message.toString());
    }

    public static void logThrowable(Throwable throwable) {
        if (!isLoggable(Log.ERROR)) {
            return;
        }
        if (null == throwable) {
            Log.e(getCallerTag(), "NULL");
        } else {
            // Passing an empty message together with the throwable makes Log append its full stack
            // trace.
            Log.e(getCallerTag(), "", throwable);
        }
    }
}
