/*
 * Lazily created singleton over the MyPageConfig DAO from DaoSessionProvider, used to save, read
 * and clear page configuration rows for one tab (page id). Both reads keep only status "0" rows.
 * They return null rather than an empty list when there is no DAO or the query throws, so callers
 * must check for null. Exceptions from reads and deletes are logged and not rethrown;
 * savePageConfigs lets them through.
 */
package com.zalvibex.baselibrary.manager;

import android.text.TextUtils;

import com.zalvibex.baselibrary.util.DaoSessionProvider;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.UserSession;
import com.zalvibex.baselibrary.greendao.bean.MyPageConfig;
import com.zalvibex.baselibrary.greendao.dao.MyPageConfigDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public final class MyPageConfigManager {
    private static MyPageConfigManager myPageConfigManager;
    public MyPageConfigDao pageConfigDao;

    public static MyPageConfigManager getInstance() {
        // A null DAO causes a rebuild on the next call, which retries the session lookup.
        if (myPageConfigManager == null || myPageConfigManager.pageConfigDao == null) {
            myPageConfigManager = new MyPageConfigManager();
        }
        return myPageConfigManager;
    }

    private MyPageConfigManager() {
        try {
            this.pageConfigDao = DaoSessionProvider.getDaoSession().myPageConfigDao;
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

    /**
     * Returns active configs (status "0") for tab, ordered by posGroup, then posWeight. With no
     * school id, only rows with kindId "0" match; otherwise rows for that school match as well.
     * Returns null when there is no DAO or the query fails.
     */
    public final List<MyPageConfig> queryPageConfigs(String tab) {
        List<MyPageConfig> configs = null;
        if (this.pageConfigDao != null) {
            try {
                QueryBuilder<MyPageConfig> qb = this.pageConfigDao.queryBuilder();
                // TextUtils.isEmpty is true for both a null and an empty school id, so either case
                // falls back to kindId "0" rows only.
                if (TextUtils.isEmpty(UserSession.schoolId)) {
                    configs = qb.where(MyPageConfigDao.Properties.Status.eq("0"),
                            MyPageConfigDao.Properties.PageID.eq(tab),
                            MyPageConfigDao.Properties.KindId.eq("0"))
                            .orderAsc(MyPageConfigDao.Properties.PosGroup, MyPageConfigDao.Properties.PosWeight).list();
                } else {
                    // qb.or builds the kind id alternative from the same builder, so it can be
                    // passed to where as one more condition. orderAsc sorts by posGroup first and
                    // uses posWeight only to break ties.
                    configs = qb.where(MyPageConfigDao.Properties.Status.eq("0"), MyPageConfigDao.Properties.PageID.eq(tab),
                            qb.or(MyPageConfigDao.Properties.KindId.eq("0"), MyPageConfigDao.Properties.KindId.eq(UserSession.schoolId)))
                            .orderAsc(MyPageConfigDao.Properties.PosGroup, MyPageConfigDao.Properties.PosWeight).list();
                }
            } catch (Exception e) {
                Logger.logThrowable(e);
            }
        }
        return configs;
    }

    /**
     * Writes the whole list in one transaction, replacing rows with the same key. A null list or
     * missing DAO does nothing, and an exception here reaches the caller.
     */
    public final void savePageConfigs(List<MyPageConfig> configs) {
        if (this.pageConfigDao != null && configs != null) {
            this.pageConfigDao.insertOrReplaceInTx(configs);
        }
    }

    /**
     * posGroup "1" active configs for tab in configId order, whatever the school id.
     */
    public final List<MyPageConfig> queryDefaultConfigs(String tab) {
        List<MyPageConfig> list = null;
        if (this.pageConfigDao != null) {
            try {
                // Sorted by configId rather than posWeight, so rows shared with queryPageConfigs
                // may come back in a different order.
                list = this.pageConfigDao.queryBuilder().where(
                        MyPageConfigDao.Properties.PosGroup.eq(1), 
                        MyPageConfigDao.Properties.Status.eq("0"),
                        MyPageConfigDao.Properties.PageID.eq(tab))
                        .orderAsc(MyPageConfigDao.Properties.ConfigId).list();
            } catch (Exception e) {
                Logger.logThrowable(e);
            }
        }
        return list;
    }

    /**
     * Removes every row for tab, whatever its status or kind id; a null or empty tab deletes
     * nothing.
     */
    public final void deletePageConfigs(String tab) {
        if (!TextUtils.isEmpty(tab) && this.pageConfigDao != null)
            try {
                // Matching rows are loaded first, then deleted in one transaction; when none
                // match, no delete runs. The try block is the whole body of the if.
                List<MyPageConfig> list = this.pageConfigDao.queryBuilder()
                        .where(MyPageConfigDao.Properties.PageID.eq(tab)).list();
                if (list != null && list.size() != 0) {
                    this.pageConfigDao.deleteInTx(list);
                }
            } catch (Exception e) {
                Logger.logThrowable(e);
            }
    }
}
