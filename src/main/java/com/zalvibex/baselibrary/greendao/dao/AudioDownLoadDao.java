/*
 * A greenDAO mapping between AudioDownLoad objects and AUDIO_DOWN_LOAD rows, keyed by the audio
 * URL text. Columns are addressed by position: the Properties ordinals, the bind indexes and the
 * cursor offsets all follow the same url, filePath, loadedTime, recentPlayTime order. AbstractDao
 * drives these hooks for inserts, loads and updates.
 */
package com.zalvibex.baselibrary.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvibex.baselibrary.greendao.bean.AudioDownLoad;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "AUDIO_DOWN_LOAD". One row per downloaded audio URL.
*/
public class AudioDownLoadDao extends AbstractDao<AudioDownLoad, String> {

    public static final String TABLENAME = "AUDIO_DOWN_LOAD";

    /**
     * Properties of entity AudioDownLoad.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column's place in the row, and true marks the primary key.
         */
        public final static Property Url = new Property(0, String.class, "url", true, "URL");
        public final static Property FilePath = new Property(1, String.class, "filePath", false, "FILE_PATH");
        public final static Property LoadedTime = new Property(2, Long.class, "loadedTime", false, "LOADED_TIME");
        public final static Property RecentPlayTime = new Property(3, Long.class, "recentPlayTime", false, "RECENT_PLAY_TIME");
    }


    public AudioDownLoadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db) {
        // Plain CREATE TABLE, so it must run only when the table does not exist yet. Otherwise
        // SQLite raises an error.
        db.execSQL("CREATE TABLE \"AUDIO_DOWN_LOAD\" (" + //
                "\"URL\" TEXT PRIMARY KEY NOT NULL ," + // 0: url
                "\"FILE_PATH\" TEXT," + // 1: filePath
                "\"LOADED_TIME\" INTEGER," + // 2: loadedTime
                "\"RECENT_PLAY_TIME\" INTEGER);"); // 3: recentPlayTime
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AudioDownLoad entity) {
        // The statement is reused across entities, so stale values from the previous one are
        // cleared first.
        stmt.clearBindings();
 
        String url = entity.getUrl();
        // A null field is left unbound and is stored as NULL.
        if (url != null) {
            // Bind indexes start at 1, one above the property ordinal.
            stmt.bindString(1, url);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(2, filePath);
        }
 
        Long loadedTime = entity.getLoadedTime();
        if (loadedTime != null) {
            stmt.bindLong(3, loadedTime);
        }
 
        Long recentPlayTime = entity.getRecentPlayTime();
        if (recentPlayTime != null) {
            stmt.bindLong(4, recentPlayTime);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor. With an offset of 4, the key
        // is read from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AudioDownLoad readEntity(Cursor cursor, int offset) {
        // The four columns are read from offset to offset+3, with SQL NULL mapped to a Java null.
        AudioDownLoad entity = new AudioDownLoad( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // url
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // filePath
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // loadedTime
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // recentPlayTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AudioDownLoad entity, int offset) {
        // Fills an existing object in place instead of creating a new one.
        entity.setUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFilePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLoadedTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRecentPlayTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(AudioDownLoad entity, long rowId) {
        // The key is the URL text, so the SQLite rowId is not used.
        return entity.getUrl();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(AudioDownLoad entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getUrl();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets AbstractDao update existing rows by key.
        return true;
    }
    
}
