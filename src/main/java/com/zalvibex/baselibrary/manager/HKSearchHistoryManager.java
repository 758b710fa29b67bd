/*
 * Lazily created singleton that saves search history entries through the DAO from
 * DaoSessionProvider, skipping any entry whose content is already stored.
 */
package com.zalvibex.baselibrary.manager;

import com.zalvibex.baselibrary.util.DaoSessionProvider;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.greendao.bean.HKSearchHistory;
import com.zalvibex.baselibrary.greendao.dao.HKSearchHistoryDao;

import java.util.List;

public final class HKSearchHistoryManager {
    private static HKSearchHistoryManager historyManager;
    public HKSearchHistoryDao historyDao;

    public static HKSearchHistoryManager getInstance() {
        // A null DAO causes a rebuild on the next call, which retries the session lookup.
        if (historyManager == null || historyManager.historyDao == null) {
            historyManager = new HKSearchHistoryManager();
        }
        return historyManager;
    }

    private HKSearchHistoryManager() {
        try {
            this.historyDao = DaoSessionProvider.getDaoSession().hkSearchHistoryDao;
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

    /**
     * Stamps history with the current time before the lookup, so the caller's object changes even
     * when it is not saved. When the content matches an existing row, nothing is inserted and that
     * row keeps its old time.
     */
    public final void saveHistory(HKSearchHistory history) {
        List<HKSearchHistory> hlist = null;
        if (this.historyDao != null && history != null) {
            history.setSearchTime(System.currentTimeMillis());
            if (this.historyDao != null) {
                hlist = this.historyDao.queryBuilder().where(HKSearchHistoryDao.Properties.Content.eq(history.getContent())).list();
            }
            if (hlist == null || hlist.isEmpty()) {
                this.historyDao.insertOrReplace(history);
            }
        }
    }
}
