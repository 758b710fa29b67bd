/*
 * Caches Album records in a local greenDAO table as RecordCache rows scoped to the current
 * UserSession.userId. Each row stores the album name joined to the user id as its key, the full
 * Gson JSON, the publish mark, the delete flag and the creation time in milliseconds. Reads filter
 * by user, drop deleted rows, sort by time and turn the JSON back into Album. When the DAO could
 * not be obtained, writes are skipped and reads return empty lists.
 */
package com.ixsatia.teacherhelper.util;

import com.zalvibex.baselibrary.greendao.bean.RecordCache;
import com.zalvibex.baselibrary.greendao.dao.RecordCacheDao;
import com.zalvibex.baselibrary.util.DaoSessionProvider;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.UserSession;
import com.google.gson.Gson;
import com.ixsatia.teacherhelper.bean.Album;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 记录缓存助手
 */
public final class RecordCacheHelper {
    private static RecordCacheHelper instance;

    /**
     * This public field is null when obtaining the DAO session failed; every method checks it
     * before use.
     */
    public RecordCacheDao recordCacheDao;

    private RecordCacheHelper() {
        try {
            recordCacheDao = DaoSessionProvider.getDaoSession().recordCacheDao;

        } catch (Exception e) {
            Logger.logThrowable(e);
        }

    }

    private static RecordCache toRecordCache(Album album, Gson gson) {
        RecordCache cache = new RecordCache();

        // For example, albumName "Trip" with userId 7 gives "Trip|7", the same key deleteAlbum
        // builds, so saving that name again for that user replaces the row.
        cache.setAlbumName(buildCacheKey(album.albumName));
        cache.setPublishStatus(album.publishMark);
        cache.setUserId(UserSession.userId);
        // An unparsable date becomes 0, which sorts first in the ascending PublishTime order; a
        // null date makes SimpleDateFormat.parse throw NullPointerException, which this method
        // does not catch.
        cache.setPublishTime(parseDateToMillis(album.createDate));
        cache.setJsonData(gson.toJson(album));
        cache.setIsDelete(album.isDeleted);

        return cache;
    }

    public static synchronized RecordCacheHelper getInstance() {
        // A new instance is built whenever the previous attempt left the DAO null, so a later call
        // can recover.
        if (null == instance || instance.recordCacheDao == null) {
            instance = new RecordCacheHelper();
        }
        return instance;
    }

    private static String buildCacheKey(String str) {
        return str + "|" + UserSession.userId;
    }

    public static List<RecordCache> toRecordCaches(List<Album> records) {
        List<RecordCache> caches = new ArrayList<>();

        // One Gson is reused for the whole batch instead of one per album.
        Gson gson = new Gson();

        for (Album album : records) {
            RecordCache cache = toRecordCache(album, gson);

            caches.add(cache);
        }

        return caches;
    }

    private static Long parseDateToMillis(String createDate) {
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe;
        // parsing uses the device's default time zone.
        final SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long mills;
        try {
            Date d = sp.parse(createDate);
            mills = d.getTime();
            return mills;
        } catch (ParseException e) {
            mills = 0L;
            e.printStackTrace();
        }
        return mills;
    }

    /**
     * save or replace one Album
     */
    public final void saveAlbum(Album album) {
        if (null != recordCacheDao) {
            recordCacheDao.insertOrReplace(toRecordCache(album, new Gson()));
        }
    }

    /**
     * albumKey is the plain album name; the current user id is appended, so only that user's row
     * is removed.
     */
    public final void deleteAlbum(String albumKey) {
        if (null != recordCacheDao) {
            String key = buildCacheKey(albumKey);
            recordCacheDao.deleteByKey(key);
        }
    }

    /**
     * 保存相册到本地数据库缓存
     */
    public final void saveAlbums(List<Album> records) {
        // records must be non-null; an empty list writes nothing.
        if (null != recordCacheDao && !records.isEmpty()) {
            List<RecordCache> caches = toRecordCaches(records);

            // All rows are written in one transaction, so a failure partway leaves none of the
            // batch stored.
            recordCacheDao.insertOrReplaceInTx(caches);
        }
    }

    /**
     * 获取缓存的数据
     *
     * @return 缓存的相册列表
     */
    public final List<Album> getAlbums() {
        List<Album> validRecords = new ArrayList<>();
        if (null != recordCacheDao) {
            List<RecordCache> caches = recordCacheDao.queryBuilder()
                    .where(RecordCacheDao.Properties.UserId.eq(UserSession.userId),
                            RecordCacheDao.Properties.IsDelete.notEq(true))
                    .orderAsc(RecordCacheDao.Properties.PublishTime).list();

            if (!(null == caches || caches.isEmpty())) {
                Gson gson = new Gson();
                for (RecordCache cache : caches) {
                    // Each album is rebuilt from its stored JSON, so fields added to Album after
                    // caching come back with their defaults.
                    Album vo = gson.fromJson(cache.getJsonData(), Album.class);
                    validRecords.add(vo);
                }
            }
        }
        return validRecords;
    }
    /**
     * 获取待发布的相册数据
     *
     * @return 缓存的相册列表
     */
    public final List<Album> getPendingAlbums() {
        List<Album> validRecords = new ArrayList<>();
        if (null != recordCacheDao) {
            List<RecordCache> caches = recordCacheDao.queryBuilder()
                    .where(RecordCacheDao.Properties.UserId.eq(UserSession.userId),
                            RecordCacheDao.Properties.IsDelete.notEq(true),
                            RecordCacheDao.Properties.PublishStatus.eq(-2))
                    .orderAsc(RecordCacheDao.Properties.PublishTime).list();

            if (!(null == caches || caches.isEmpty())) {
                Gson gson = new Gson();
                for (RecordCache cache : caches) {
                    Album vo = gson.fromJson(cache.getJsonData(), Album.class);
                    validRecords.add(vo);
                }
            }
        }
        return validRecords;
    }
}
