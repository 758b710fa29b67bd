/*
 * Lazily opens the writable database through the DatabaseUpgradeHelper singleton and keeps one
 * DaoSession for the process. The method is synchronized, so concurrent first callers share a
 * single session. Opening the database may trigger onUpgrade.
 */
package com.zalvibex.baselibrary.util;

import android.database.sqlite.SQLiteDatabase;

import com.zalvibex.baselibrary.AppContextProvider;
import com.zalvibex.baselibrary.greendao.dao.DaoMaster;
import com.zalvibex.baselibrary.greendao.dao.DaoSession;

public final class DaoSessionProvider {
    private static DaoSession daoSession;

    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            SQLiteDatabase writableDatabase = DatabaseUpgradeHelper.getInstance(AppContextProvider.getContext()).getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(writableDatabase);
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }
}
