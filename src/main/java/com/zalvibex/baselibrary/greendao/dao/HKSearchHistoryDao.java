/*
 * Maps HKSearchHistory objects to the three-column HKSEARCH_HISTORY SQLite table for the greenDAO
 * AbstractDao base: a numeric _id key, a text content and a numeric searchTime. bindValues writes
 * an entity into an insert or update statement, the readKey and readEntity methods read rows back
 * at a caller-given offset, and updateKeyAfterInsert copies a database-assigned id onto the
 * entity.
 */
package com.zalvibex.baselibrary.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvibex.baselibrary.greendao.bean.HKSearchHistory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "HKSEARCH_HISTORY".
*/
public class HKSearchHistoryDao extends AbstractDao<HKSearchHistory, Long> {

    public static final String TABLENAME = "HKSEARCH_HISTORY";

    /**
     * Properties of entity HKSearchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        /**
         * searchTime is a Long stored as INTEGER; this class attaches no unit or format to it.
         */
        public final static Property SearchTime = new Property(2, Long.class, "searchTime", false, "SEARCH_TIME");
    }


    public HKSearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db) {
        // _id INTEGER PRIMARY KEY aliases the rowid, so inserts may leave the id null; without IF
        // NOT EXISTS a second call fails.
        db.execSQL("CREATE TABLE \"HKSEARCH_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"SEARCH_TIME\" INTEGER);"); // 2: searchTime
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HKSearchHistory entity) {
        // All three parameters start as NULL, so any null field skipped below is stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        Long searchTime = entity.getSearchTime();
        if (searchTime != null) {
            stmt.bindLong(3, searchTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HKSearchHistory readEntity(Cursor cursor, int offset) {
        // With offset 2, id is read from column 2, content from 3 and searchTime from 4; NULL
        // columns become null fields.
        HKSearchHistory entity = new HKSearchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // searchTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HKSearchHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearchTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HKSearchHistory entity, long rowId) {
        // After an insert with a null id, the rowId chosen by SQLite, say 12, is set on the entity
        // and returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HKSearchHistory entity) {
        // A null entity yields a null key rather than an exception.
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
