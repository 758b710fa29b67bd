/*
 * Holds static app state: markSynced records the current time in milliseconds and the given id,
 * and status constants hold 1, 2 and 3.
 */
package com.ixsatia.teacherhelper.util;

import com.zalvibex.baselibrary.util.Logger;

/**
 * 保存应用状态
 */
public final class StateHolder {

    private static Long lastTime = 0L, cachedTime = 0L;
    private static Long lastId = 0L, cachedId = 0L;

    public static Long statusOne = 1L;

    public static Long statusThree = 3L;
    /**
     * statusAlt takes statusOne's value at class load, so reassigning statusOne later leaves
     * statusAlt at 1.
     */
    public static Long statusAlt = statusOne;

    public static Long statusTwo = 2L;

    /**
     * 记录当前时间和ID
     */
    public static void markSynced(Long theId) {
        try {
            StateHolder.lastTime = System.currentTimeMillis();
            StateHolder.lastId = theId;
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }
}
