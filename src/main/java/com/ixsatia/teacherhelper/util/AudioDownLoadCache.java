/*
 * Keeps a lazily created singleton whose private constructor loads the download-record DAO from
 * the shared DAO session into a static field. findByKey looks up a record by URL through that
 * field, so getInstance must run first; until then findByKey returns null.
 */
package com.ixsatia.teacherhelper.util;

import com.zalvibex.baselibrary.greendao.bean.AudioDownLoad;
import com.zalvibex.baselibrary.greendao.dao.AudioDownLoadDao;
import com.zalvibex.baselibrary.util.DaoSessionProvider;
import com.zalvibex.baselibrary.util.Logger;

import java.util.List;

/**
 * 音频下载缓存记录表的管家
 *
 */
public final class AudioDownLoadCache {

    public static AudioDownLoadDao dao;

    private static AudioDownLoadCache instance = null;

    public static synchronized AudioDownLoadCache getInstance() {
        // The instance is also rebuilt while dao is null, so a failed DAO fetch is retried on the
        // next call.
        if (instance == null || dao == null) {
            instance = new AudioDownLoadCache();
        }
        return instance;
    }

    public static AudioDownLoad findByKey(String key) {
        if (dao != null) {
            List<AudioDownLoad> caches = dao.queryBuilder().where(
                        AudioDownLoadDao.Properties.Url.eq(key)).list();
            if (caches != null && !caches.isEmpty()) {
                return caches.get(0);
            }
        }
        return null;
    }

    private AudioDownLoadCache() {
        try {
            dao = DaoSessionProvider.getDaoSession().audioDownLoadDao;
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }
}
