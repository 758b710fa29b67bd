/*
 * Stand-in for the MobTools UI handler ShareSDK ships with (obfuscated com.mob.tools.c.k, the
 * library's UIHandler): a(msg, callback) delivers the message to the callback on the main thread.
 */
package com.mob.tools.c;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class k {
    private k() {
    }

    public static boolean a(final Message msg, final Handler.Callback callback) {
        return new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.handleMessage(msg);
            }
        });
    }
}
