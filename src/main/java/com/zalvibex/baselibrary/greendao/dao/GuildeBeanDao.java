/*
 * Maps GuildeBean objects to the sixteen-column GUILDE_BEAN SQLite table for the greenDAO
 * AbstractDao base, keyed by a numeric id stored in the _id column. createTable builds the table,
 * bindValues writes an entity into an insert or update statement, and readKey and the two
 * readEntity methods rebuild a key or entity from a cursor row. The id can be left null so SQLite
 * assigns it, after which updateKeyAfterInsert copies it back. The Boolean hasRead is the one
 * field needing conversion, stored as 1 or 0 and read back as nonzero-means-true. Column order
 * must match across Properties, createTable, bindValues and the cursor reads.
 */
package com.zalvibex.baselibrary.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvibex.baselibrary.greendao.bean.GuildeBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GUILDE_BEAN".
*/
public class GuildeBeanDao extends AbstractDao<GuildeBean, Long> {

    public static final String TABLENAME = "GUILDE_BEAN";

    /**
     * Properties of entity GuildeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The id property lives in a column named _id; the other columns use the property name in
         * upper case with underscores.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GuidePageId = new Property(1, Integer.class, "guidePageId", false, "GUIDE_PAGE_ID");
        /**
         * Unlike its neighbours the property name starts with a capital, UserId; its column is
         * still USER_ID.
         */
        public final static Property UserId = new Property(2, String.class, "UserId", false, "USER_ID");
        public final static Property ChildId = new Property(3, String.class, "childId", false, "CHILD_ID");
        public final static Property KindId = new Property(4, Integer.class, "kindId", false, "KIND_ID");
        public final static Property OrgType = new Property(5, Integer.class, "orgType", false, "ORG_TYPE");
        public final static Property PageId = new Property(6, String.class, "pageId", false, "PAGE_ID");
        public final static Property ImageUrls = new Property(7, String.class, "imageUrls", false, "IMAGE_URLS");
        public final static Property MaxAndroidVersion = new Property(8, String.class, "maxAndroidVersion", false, "MAX_ANDROID_VERSION");
        public final static Property MaxIosVersion = new Property(9, String.class, "maxIosVersion", false, "MAX_IOS_VERSION");
        public final static Property OrgTypesName = new Property(10, String.class, "orgTypesName", false, "ORG_TYPES_NAME");
        public final static Property PageIdName = new Property(11, String.class, "pageIdName", false, "PAGE_ID_NAME");
        public final static Property ProvinceId = new Property(12, Integer.class, "provinceId", false, "PROVINCE_ID");
        public final static Property Title = new Property(13, String.class, "title", false, "TITLE");
        public final static Property Status = new Property(14, Integer.class, "status", false, "STATUS");
        /**
         * hasRead is the only Boolean property; SQLite has no boolean type, so it is kept in an
         * INTEGER column.
         */
        public final static Property HasRead = new Property(15, Boolean.class, "hasRead", false, "HAS_READ");
    }


    public GuildeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db) {
        // _id INTEGER PRIMARY KEY aliases the SQLite rowid, so a row inserted with a null id gets
        // a database-chosen key.
        db.execSQL("CREATE TABLE \"GUILDE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GUIDE_PAGE_ID\" INTEGER," + // 1: guidePageId
                "\"USER_ID\" TEXT," + // 2: UserId
                "\"CHILD_ID\" TEXT," + // 3: childId
                "\"KIND_ID\" INTEGER," + // 4: kindId
                "\"ORG_TYPE\" INTEGER," + // 5: orgType
                "\"PAGE_ID\" TEXT," + // 6: pageId
                "\"IMAGE_URLS\" TEXT," + // 7: imageUrls
                "\"MAX_ANDROID_VERSION\" TEXT," + // 8: maxAndroidVersion
                "\"MAX_IOS_VERSION\" TEXT," + // 9: maxIosVersion
                "\"ORG_TYPES_NAME\" TEXT," + // 10: orgTypesName
                "\"PAGE_ID_NAME\" TEXT," + // 11: pageIdName
                "\"PROVINCE_ID\" INTEGER," + // 12: provinceId
                "\"TITLE\" TEXT," + // 13: title
                "\"STATUS\" INTEGER," + // 14: status
                "\"HAS_READ\" INTEGER);"); // 15: hasRead
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GuildeBean entity) {
        // Clearing first leaves all sixteen parameters NULL, so every null field skipped below is
        // stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Binding an existing id keeps that key; leaving it NULL lets SQLite choose one,
            // usually one more than the largest id present.
            stmt.bindLong(1, id);
        }
 
        Integer guidePageId = entity.getGuidePageId();
        if (guidePageId != null) {
            // Integer fields are widened to long because SQLiteStatement only offers bindLong for
            // whole numbers.
            stmt.bindLong(2, guidePageId);
        }
 
        String UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindString(3, UserId);
        }
 
        String childId = entity.getChildId();
        if (childId != null) {
            stmt.bindString(4, childId);
        }
 
        Integer kindId = entity.getKindId();
        if (kindId != null) {
            stmt.bindLong(5, kindId);
        }
 
        Integer orgType = entity.getOrgType();
        if (orgType != null) {
            stmt.bindLong(6, orgType);
        }
 
        String pageId = entity.getPageId();
        if (pageId != null) {
            stmt.bindString(7, pageId);
        }
 
        String imageUrls = entity.getImageUrls();
        if (imageUrls != null) {
            stmt.bindString(8, imageUrls);
        }
 
        String maxAndroidVersion = entity.getMaxAndroidVersion();
        if (maxAndroidVersion != null) {
            stmt.bindString(9, maxAndroidVersion);
        }
 
        String maxIosVersion = entity.getMaxIosVersion();
        if (maxIosVersion != null) {
            stmt.bindString(10, maxIosVersion);
        }
 
        String orgTypesName = entity.getOrgTypesName();
        if (orgTypesName != null) {
            stmt.bindString(11, orgTypesName);
        }
 
        String pageIdName = entity.getPageIdName();
        if (pageIdName != null) {
            stmt.bindString(12, pageIdName);
        }
 
        Integer provinceId = entity.getProvinceId();
        if (provinceId != null) {
            stmt.bindLong(13, provinceId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(14, title);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(15, status);
        }
 
        Boolean hasRead = entity.getHasRead();
        if (hasRead != null) {
            // true is stored as 1 and false as 0; a null hasRead leaves the column NULL, keeping
            // three distinct states.
            stmt.bindLong(16, hasRead ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id at the given offset; NULL maps to null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuildeBean readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, so with offset 1 id comes from column 1 and
        // hasRead from column 16; hasRead becomes true for any nonzero value, so a stored 2 also
        // reads as true.
        GuildeBean entity = new GuildeBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // guidePageId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // UserId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // childId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // kindId
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // orgType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pageId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // imageUrls
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // maxAndroidVersion
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // maxIosVersion
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // orgTypesName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // pageIdName
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // provinceId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // title
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // status
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0 // hasRead
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuildeBean entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets and null handling as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuidePageId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChildId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setKindId(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setOrgType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setPageId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImageUrls(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMaxAndroidVersion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMaxIosVersion(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOrgTypesName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPageIdName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setProvinceId(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setTitle(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStatus(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        // Same nonzero test as the constructor-based read: 1 reads true, 0 false, NULL null.
        entity.setHasRead(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GuildeBean entity, long rowId) {
        // Writes the database-assigned rowId onto the entity and returns it, so after inserting
        // with a null id the entity holds, for example, 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuildeBean entity) {
        // A null entity produces a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Constant true marks GuildeBean instances as changeable in place, which
        // updateKeyAfterInsert and the setter-based readEntity rely on.
        return true;
    }
    
}
