/*
 * Lazily created singleton that looks up BaseConfig rows by name through the DAO taken from
 * DaoSessionProvider's session.
 */
package com.zalvibex.baselibrary.manager;

import com.zalvibex.baselibrary.util.DaoSessionProvider;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.greendao.bean.BaseConfig;
import com.zalvibex.baselibrary.greendao.dao.BaseConfigDao;

import java.util.List;

public final class BaseConfigManager {
    private static BaseConfigManager instance;
    public BaseConfigDao configDao;

    /**
     * If getting the session throws, the exception is logged and configDao stays null, which
     * getInstance treats as a reason to build a new instance.
     */
    private BaseConfigManager() {
        try {
            configDao = DaoSessionProvider.getDaoSession().baseConfigDao;
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

    public synchronized static BaseConfigManager getInstance() {
        // Rebuilding whenever configDao is null lets a later call succeed after a failed lookup;
        // synchronized keeps two threads from both building here.
        if (BaseConfigManager.instance == null || BaseConfigManager.instance.configDao == null) {
            BaseConfigManager.instance = new BaseConfigManager();
        }
        return BaseConfigManager.instance;
    }

    /**
     * Returns the first row whose name equals key and whose status is 0. Returns null when nothing
     * matches or there is no DAO. The query sets no order, so with several matches the one
     * returned is not fixed.
     */
    public final BaseConfig findConfig(String key) {
        List<BaseConfig> findConfigs = null;
        if (this.configDao != null) {
            findConfigs = this.configDao.queryBuilder()
                    .where(BaseConfigDao.Properties.Name.eq(key), BaseConfigDao.Properties.Status.eq(0)).list();
        }
        if (findConfigs == null || findConfigs.size() == 0) {
            return null;
        }
        return findConfigs.get(0);
    }
}
