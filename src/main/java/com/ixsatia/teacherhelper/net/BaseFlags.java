package com.ixsatia.teacherhelper.net;

import com.ixsatia.teacherhelper.network.ResponseCallback;

/**
 * The class define a few flags for callback.
 *
 */
public abstract class BaseFlags implements ResponseCallback {

    /**
     * Used to mark whether response callback is allowed to proceed.
     * Initially the flag is disabled.
     */
    public static boolean enabled;
}
