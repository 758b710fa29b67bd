/*
 * Gives singleton access to LogInfo rows through the greenDAO DAO taken from DaoSessionProvider.
 * If fetching the DAO throws, the instance still exists, and its methods do nothing or return
 * null. getInstance builds a new instance on the next call while the DAO is null. User lookups
 * match the id against the Type column, with the newest CreateTime first.
 */
package com.ixsatia.teacherhelper.util;

import com.zalvibex.baselibrary.greendao.bean.LogInfo;
import com.zalvibex.baselibrary.greendao.dao.LogInfoDao;
import com.zalvibex.baselibrary.util.DaoSessionProvider;
import com.zalvibex.baselibrary.util.Logger;

import java.util.List;

public final class LogInfoHelper {

    private LogInfoDao logInfoDao;
    private static LogInfoHelper instance;

    private LogInfoHelper() {
        try {
            logInfoDao = DaoSessionProvider.getDaoSession().logInfoDao;
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

    public static LogInfoHelper getInstance() {
        if (null == instance || instance.logInfoDao == null) {
            instance = new LogInfoHelper();
        }
        return instance;
    }

    /**
     * 获取指定用户的日志列表
     */
    public final List<LogInfo> getLogs(Long userId) {
        // Returns null, not an empty list, when the DAO is unavailable.
        return logInfoDao != null ? logInfoDao.queryBuilder().where(LogInfoDao.Properties.Type.eq(userId)).orderDesc(LogInfoDao.Properties.CreateTime).list() : null;
    }

    /**
     * 保存日志
     */
    public final void saveLog(LogInfo info) {
        if (logInfoDao != null) {
            // insertOrReplace overwrites any existing row with the same key instead of adding a
            // duplicate.
            logInfoDao.insertOrReplace(info);
        }
    }

    /**
     * 删除指定日志记录
     */
    public final void deleteLog(LogInfo logInfo) {
        if (logInfoDao != null) {
            logInfoDao.delete(logInfo);
        }
    }


    /**
     * 删除指定用户的日志记录
     */
    public final void deleteLogsByUserId(Long userId) {
        if (logInfoDao != null) {
            // Matching rows are loaded first and then deleted one at a time; no matches means
            // nothing is deleted.
            List<LogInfo> list = logInfoDao.queryBuilder().where(LogInfoDao.Properties.Type.eq(userId)).orderDesc(LogInfoDao.Properties.CreateTime).list();
            if (list != null && list.size() > 0) {
                for (LogInfo logInfo : list) {
                    logInfoDao.delete(logInfo);
                }
            }
        }
    }
}
