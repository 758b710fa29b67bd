/*
 * Lazily provides one shared holder of the HealthKnowledgeTypeDao from the shared DaoSession;
 * construction failures are logged and leave the dao null instead of throwing.
 */
package com.ixsatia.teacherhelper.util;

import com.zalvibex.baselibrary.greendao.dao.HealthKnowledgeTypeDao;
import com.zalvibex.baselibrary.greendao.dao.DaoSession;
import com.zalvibex.baselibrary.util.DaoSessionProvider;
import com.zalvibex.baselibrary.util.Logger;

/**
 * 健康知识类型dao操作，使用单例模式调用方法
 */
public final class HealthKnowledgeTypeManager {
    private static HealthKnowledgeTypeManager instance;
    public HealthKnowledgeTypeDao healthKnowledgeTypeDao;

    /**
     * 构造器，初始化dao
     */
    private HealthKnowledgeTypeManager() {
        try {
            DaoSession daoSession = DaoSessionProvider.getDaoSession();
            healthKnowledgeTypeDao = daoSession.healthKnowledgeTypeDao;
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

    /**
     * 获取单例实例：
     */
    public static synchronized HealthKnowledgeTypeManager getInstance() {
        // A holder whose dao failed to load is replaced, so each call retries until the session
        // yields a dao; synchronized keeps concurrent callers from building two holders at once.
        if (instance == null || instance.healthKnowledgeTypeDao == null) {
            instance = new HealthKnowledgeTypeManager();
        }
        return instance;
    }
}
