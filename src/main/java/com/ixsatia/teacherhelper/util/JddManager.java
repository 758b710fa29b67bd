/*
 * Gives access to the Jdd table through a lazily created holder of JddDao. queryJdd uses the dao's
 * query builder, while queryDistinctValues runs raw SQL on the session's database; both return
 * null when the dao could not be obtained.
 */
package com.ixsatia.teacherhelper.util;

import android.database.Cursor;
import android.text.TextUtils;

import com.zalvibex.baselibrary.greendao.bean.Jdd;
import com.zalvibex.baselibrary.greendao.dao.JddDao;
import com.zalvibex.baselibrary.greendao.dao.DaoSession;
import com.zalvibex.baselibrary.util.DaoSessionProvider;
import com.zalvibex.baselibrary.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Jdd 数据管理器
 */
public final class JddManager {
    // 唯一实例
    private static JddManager instance;
    public JddDao dao;

    /**
     * 私有构造方法
     */
    private JddManager() {
        try {
            DaoSession daoSession = DaoSessionProvider.getDaoSession();
            dao = daoSession.jddDao;
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

    /**
     * 获取管理器实例
     */
    public static JddManager getInstance() {
        // A holder whose dao is null is rebuilt, so a failed session lookup is retried on the next
        // call.
        if (instance == null || instance.dao == null) {
            instance = new JddManager();
        }
        return instance;
    }

    /**
     * 根据类型获取Jdd信息
     */
    public List<Jdd> queryJdd(String roomId) {
        if (dao != null) {
            // Matches rows whose PosID equals roomId and whose Status is "0", sorted by PosGroup
            // ascending.
            return dao.queryBuilder()
                    .where(JddDao.Properties.PosID.eq(roomId), JddDao.Properties.Status.eq("0"))
                    .orderAsc(JddDao.Properties.PosGroup).list();
        }
        return null;
    }

    /**
     * Distinct non-empty posGroup values for posID 3 and status 0. Returns null only when dao is
     * missing, otherwise a possibly empty list.
     */
    public List<String> queryDistinctValues() {
        List<String> rooms = null;
        if (dao != null) {
            // Column names come from the generated property metadata, so the query follows the
            // dao's column names; the posID and status filters are fixed literals.
            String sql = "SELECT DISTINCT " + JddDao.Properties.PosGroup.columnName + " from JDD where " + JddDao.Properties.PosID.columnName + " = 3 and " + JddDao.Properties.Status.columnName + " = 0";

            Cursor cursor = DaoSessionProvider.getDaoSession().getDatabase().rawQuery(sql, null);
            rooms = new ArrayList<String>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String room = cursor.getString(0);
                    if (!TextUtils.isEmpty(room)) {
                        rooms.add(room);
                    }
                }
                // Empty or null group values were skipped above; the cursor is closed after the
                // loop, and a null cursor leaves the list empty.
                cursor.close();
            }
        }
        return rooms;
    }
}
