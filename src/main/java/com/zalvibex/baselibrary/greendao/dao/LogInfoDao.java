/*
 * Maps LogInfo objects to the three-column LOG_INFO table for greenDAO's AbstractDao. createTable
 * defines the table, bindValues and updateKeyAfterInsert handle writes, and readKey and the
 * readEntity forms handle reads. Ordinals, column order, bind positions and cursor offsets must
 * stay aligned.
 */
package com.zalvibex.baselibrary.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvibex.baselibrary.greendao.bean.LogInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LOG_INFO".
*/
public class LogInfoDao extends AbstractDao<LogInfo, Long> {

    public static final String TABLENAME = "LOG_INFO";

    /**
     * Properties of entity LogInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key is _id, the column name Android's CursorAdapter requires.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, Long.class, "type", false, "TYPE");
        public final static Property CreateTime = new Property(2, Long.class, "createTime", false, "CREATE_TIME");
    }


    public LogInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db) {
        // No IF NOT EXISTS, so calling this twice on one database throws an SQLiteException.
        db.execSQL("CREATE TABLE \"LOG_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" INTEGER," + // 1: type
                "\"CREATE_TIME\" INTEGER);"); // 2: createTime
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LogInfo entity) {
        // Nulls every parameter so a reused statement cannot carry over the previous entity's
        // values for the fields skipped below.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound and SQLite assigns the row id, since _id is an INTEGER
            // PRIMARY KEY.
            stmt.bindLong(1, id);
        }
 
        Long type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(3, createTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the entity's first column, at offset + 0 within the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LogInfo readEntity(Cursor cursor, int offset) {
        // isNull keeps NULL as null; getLong alone would turn a missing type or createTime into 0.
        LogInfo entity = new LogInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // createTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LogInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LogInfo entity, long rowId) {
        // Stores the row id back in id: with existing ids 1 to 3, a new log row usually gets 4.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LogInfo entity) {
        if(entity != null) {
            return entity.getId();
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
