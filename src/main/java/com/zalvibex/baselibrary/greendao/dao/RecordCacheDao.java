/*
 * Maps RecordCache objects to rows of the RECORD_CACHE table, with the album name as a text
 * primary key. createTable defines the six columns in the same order as the Properties ordinals.
 * bindValues writes an entity into statement slots 1 to 6, and both readEntity forms read the
 * columns back from a cursor offset. A null field is stored and read back as SQL NULL. Booleans
 * are kept as integers 1 or 0. The key comes from the entity itself, not from the SQLite row id.
 */
package com.zalvibex.baselibrary.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvibex.baselibrary.greendao.bean.RecordCache;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "RECORD_CACHE".
*/
public class RecordCacheDao extends AbstractDao<RecordCache, String> {

    public static final String TABLENAME = "RECORD_CACHE";

    /**
     * Properties of entity RecordCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's position: cursor index offset plus that
         * number, and bind slot that number plus one. The true flag marks albumName as the primary
         * key.
         */
        public final static Property AlbumName = new Property(0, String.class, "albumName", true, "ALBUM_NAME");
        public final static Property JsonData = new Property(1, String.class, "jsonData", false, "JSON_DATA");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property PublishStatus = new Property(3, Integer.class, "publishStatus", false, "PUBLISH_STATUS");
        public final static Property PublishTime = new Property(4, Long.class, "publishTime", false, "PUBLISH_TIME");
        public final static Property IsDelete = new Property(5, Boolean.class, "isDelete", false, "IS_DELETE");
    }


    public RecordCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder constraint = new StringBuilder();
        // The statement has no IF NOT EXISTS, so running it when the table already exists throws
        // an SQLException.
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD_CACHE\" (" + //
                "\"ALBUM_NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: albumName
                "\"JSON_DATA\" TEXT," + // 1: jsonData
                "\"USER_ID\" TEXT," + // 2: userId
                "\"PUBLISH_STATUS\" INTEGER," + // 3: publishStatus
                "\"PUBLISH_TIME\" INTEGER," + // 4: publishTime
                "\"IS_DELETE\" INTEGER);"); // 5: isDelete
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RecordCache entity) {
        // Clearing first matters because statements are reused. Without it, a null field would
        // keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        String albumName = entity.getAlbumName();
        if (albumName != null) {
            // If albumName is null, its slot stays NULL, and inserting into the NOT NULL key
            // column fails.
            stmt.bindString(1, albumName);
        }
 
        String jsonData = entity.getJsonData();
        if (jsonData != null) {
            stmt.bindString(2, jsonData);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        Integer publishStatus = entity.getPublishStatus();
        if (publishStatus != null) {
            // The Integer is unboxed and widened to long; SQLite stores it as INTEGER.
            stmt.bindLong(4, publishStatus);
        }
 
        Long publishTime = entity.getPublishTime();
        if (publishTime != null) {
            stmt.bindLong(5, publishTime);
        }
 
        Boolean isDelete = entity.getIsDelete();
        if (isDelete != null) {
            // Stores true as 1 and false as 0. A null Boolean leaves the column NULL, a third
            // state that reads back as null.
            stmt.bindLong(6, isDelete ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the key is at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RecordCache readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order 0 to 5. Each null column becomes a null field rather
        // than 0 or an empty string.
        RecordCache entity = new RecordCache( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // albumName
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // jsonData
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // publishStatus
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // publishTime
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // isDelete
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecordCache entity, int offset) {
        // Fills an existing object in place with the same per-column rules as the constructor
        // form.
        entity.setAlbumName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setJsonData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPublishStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPublishTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setIsDelete(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(RecordCache entity, long rowId) {
        // The key is the album name, so rowId is ignored. An entity's key is set before insert,
        // never assigned by the database.
        return entity.getAlbumName();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(RecordCache entity) {
        if(entity != null) {
            // Returns null for a null entity instead of throwing.
            return entity.getAlbumName();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows update calls on this DAO, which match rows by ALBUM_NAME.
        return true;
    }
    
}
