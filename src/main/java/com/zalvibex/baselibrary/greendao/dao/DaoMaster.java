/*
 * Holds the database schema for version 7 and ties together the twelve generated DAOs.
 * createAllTables runs each DAO's CREATE TABLE statement, and OpenHelper calls it when the
 * database file is first created. The constructor registers every DAO class, which fills
 * daoConfigMap with one config per DAO. newSession passes that map to a DaoSession. Because
 * OpenHelper is abstract and defines no onUpgrade, a subclass must handle upgrades whenever
 * SCHEMA_VERSION changes.
 */
package com.zalvibex.baselibrary.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 7): knows all DAOs.
*/
public final class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this number with the version stored in the database file, so
     * raising it makes the helper's onUpgrade run on existing installs.
     */
    public static final int SCHEMA_VERSION = 7;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db) {
        // Every DAO listed here needs a matching registerDaoClass call in the constructor, or a
        // session cannot find its config.
        KnowledgeDao.createTable(db);
        HealthKnowledgeTypeDao.createTable(db);
        JddDao.createTable(db);
        DeviceDao.createTable(db);
        HKSearchHistoryDao.createTable(db);
        MyPageConfigDao.createTable(db);
        LogInfoDao.createTable(db);
        BaseConfigDao.createTable(db);
        AudioDownLoadDao.createTable(db);
        GuildeBeanDao.createTable(db);
        ClassBeanDao.createTable(db);
        RecordCacheDao.createTable(db);
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context, String name) {
            // A null cursor factory makes SQLite use its default cursors.
            super(context, name, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only when the database file does not exist yet; existing databases reach
            // onUpgrade instead.
            createAllTables(db);
        }
    }

    /** The open helper the app's DatabaseUpgradeHelper extends; it supplies onUpgrade. */
    public static abstract class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
    }

    /**
     * Each registerDaoClass adds a config for that DAO to daoConfigMap, and DaoSession later looks
     * these up by class. A class left out here makes that lookup return null.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(KnowledgeDao.class);
        registerDaoClass(HealthKnowledgeTypeDao.class);
        registerDaoClass(JddDao.class);
        registerDaoClass(DeviceDao.class);
        registerDaoClass(HKSearchHistoryDao.class);
        registerDaoClass(MyPageConfigDao.class);
        registerDaoClass(LogInfoDao.class);
        registerDaoClass(BaseConfigDao.class);
        registerDaoClass(AudioDownLoadDao.class);
        registerDaoClass(GuildeBeanDao.class);
        registerDaoClass(ClassBeanDao.class);
        registerDaoClass(RecordCacheDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The no-argument form uses the Session identity scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
