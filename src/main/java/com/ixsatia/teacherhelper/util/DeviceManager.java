/*
 * Holds a DeviceDao taken from the shared DaoSession at construction; if getting the session
 * throws, the error is logged and deviceDao stays null, so callers must check it.
 */
package com.ixsatia.teacherhelper.util;

import com.zalvibex.baselibrary.greendao.dao.DeviceDao;
import com.zalvibex.baselibrary.greendao.dao.DaoSession;
import com.zalvibex.baselibrary.util.DaoSessionProvider;
import com.zalvibex.baselibrary.util.Logger;

/**
 * Device manager
 */
public final class DeviceManager {
    // 单例
    public static DeviceManager instance;
    public DeviceDao deviceDao;

    public DeviceManager() {
        try {
            DaoSession daoSession = DaoSessionProvider.getDaoSession();
            deviceDao = daoSession.deviceDao;
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

}
