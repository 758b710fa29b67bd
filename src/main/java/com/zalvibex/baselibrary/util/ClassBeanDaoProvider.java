package com.zalvibex.baselibrary.util;

import com.zalvibex.baselibrary.greendao.dao.ClassBeanDao;

public final class ClassBeanDaoProvider {
    private static ClassBeanDaoProvider instance;
    static ClassBeanDao classBeanDao;

    /**
     * If opening the session throws, the error is only logged and classBeanDao stays null.
     */
    private ClassBeanDaoProvider() {
        try {
            classBeanDao = DaoSessionProvider.getDaoSession().classBeanDao;
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

    /**
     * The instance is created again while classBeanDao is still null, so later calls retry the
     * lookup.
     */
    public static synchronized ClassBeanDaoProvider getInstance() {
        if (instance == null || classBeanDao == null) {
            instance = new ClassBeanDaoProvider();
        }
        return instance;
    }

}
