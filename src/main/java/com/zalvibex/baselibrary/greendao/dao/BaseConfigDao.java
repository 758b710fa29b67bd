/*
 * Maps BaseConfig objects to rows of the BASE_CONFIG SQLite table and back, filling in the hooks
 * that the greenDAO AbstractDao base calls. createTable builds the table, bindValues copies an
 * entity into an insert or update statement, and readKey and the readEntity pair rebuild a key or
 * an entity from a cursor row. The key is the caller-supplied text name, so the database never
 * assigns it. A column's Properties ordinal n must equal its cursor offset + n and its statement
 * parameter n + 1, so changing a column means changing all of these together.
 */
package com.zalvibex.baselibrary.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvibex.baselibrary.greendao.bean.BaseConfig;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BASE_CONFIG". One row per config name.
*/
public class BaseConfigDao extends AbstractDao<BaseConfig, String> {

    public static final String TABLENAME = "BASE_CONFIG";

    /**
     * Properties of entity BaseConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag makes name the primary key, stored as TEXT, so each name
         * occupies at most one row.
         */
        public final static Property Name = new Property(0, String.class, "name", true, "NAME");
        public final static Property Status = new Property(1, Long.class, "status", false, "STATUS");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
    }


    public BaseConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db) {
        // Plain CREATE TABLE with no IF NOT EXISTS, so SQLite reports an error if BASE_CONFIG
        // already exists.
        db.execSQL("CREATE TABLE \"BASE_CONFIG\" (" + //
                "\"NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: name
                "\"STATUS\" INTEGER," + // 1: status
                "\"CONTENT\" TEXT);"); // 2: content
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BaseConfig entity) {
        // clearBindings resets every parameter to NULL, so a field skipped below is stored as NULL
        // instead of keeping a value bound for a previous entity.
        stmt.clearBindings();
 
        String name = entity.getName();
        // A null name leaves parameter 1 NULL, which the NOT NULL primary key rejects on insert,
        // so callers must set a name first.
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        Long status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(2, status);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BaseConfig readEntity(Cursor cursor, int offset) {
        BaseConfig entity = new BaseConfig( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // status
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // content
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BaseConfig entity, int offset) {
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStatus(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(BaseConfig entity, long rowId) {
        // The rowId SQLite returns is ignored because a TEXT primary key is not the rowid; the key
        // stays the name already on the entity.
        return entity.getName();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(BaseConfig entity) {
        if(entity != null) {
            return entity.getName();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
