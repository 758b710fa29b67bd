/*
 * Maps Knowledge objects to the thirteen-column KNOWLEDGE table through greenDAO's AbstractDao.
 * createTable defines the columns, and bindValues copies entity fields into a prepared insert or
 * update statement. updateKeyAfterInsert stores the new row id in id, and readKey plus the two
 * readEntity forms rebuild entities from cursor rows. The Properties ordinals, the createTable
 * order, the bind positions (ordinal + 1) and the cursor offsets (offset + ordinal) form one
 * layout that every change must keep consistent.
 */
package com.zalvibex.baselibrary.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvibex.baselibrary.greendao.bean.Knowledge;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "KNOWLEDGE".
*/
public class KnowledgeDao extends AbstractDao<Knowledge, Long> {

    /**
     * createTable writes this name as a literal rather than using the constant, so the two must be
     * changed together.
     */
    public static final String TABLENAME = "KNOWLEDGE";

    /**
     * Properties of entity Knowledge.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column is named _id, the name Android's CursorAdapter requires, unlike the
         * CONFIG_ID or CATE_ID keys of the other tables in this package.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Image = new Property(2, String.class, "image", false, "IMAGE");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property DocUrl = new Property(4, String.class, "docUrl", false, "DOC_URL");
        public final static Property Author = new Property(5, String.class, "author", false, "AUTHOR");
        public final static Property ReqType = new Property(6, Long.class, "reqType", false, "REQ_TYPE");
        public final static Property ReadNum = new Property(7, Long.class, "readNum", false, "READ_NUM");
        public final static Property CollectNum = new Property(8, Long.class, "collectNum", false, "COLLECT_NUM");
        public final static Property PraiseNum = new Property(9, Long.class, "praiseNum", false, "PRAISE_NUM");
        /**
         * Stored as an INTEGER Long, not a boolean; this class passes the number through
         * unchanged, and a null stays NULL.
         */
        public final static Property IsCollected = new Property(10, Long.class, "isCollected", false, "IS_COLLECTED");
        /**
         * Has the same column name as the key of HEALTH_KNOWLEDGE_TYPE, but no foreign-key
         * constraint is declared, so this table never checks that a matching row exists there.
         */
        public final static Property CateId = new Property(11, Long.class, "cateId", false, "CATE_ID");
        public final static Property Desc = new Property(12, String.class, "desc", false, "DESC");
    }


    public KnowledgeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db) {
        // No IF NOT EXISTS, so a second call on the same database throws an SQLiteException; DESC
        // is double-quoted because it is an SQL keyword.
        db.execSQL("CREATE TABLE \"KNOWLEDGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"IMAGE\" TEXT," + // 2: image
                "\"URL\" TEXT," + // 3: url
                "\"DOC_URL\" TEXT," + // 4: docUrl
                "\"AUTHOR\" TEXT," + // 5: author
                "\"REQ_TYPE\" INTEGER," + // 6: reqType
                "\"READ_NUM\" INTEGER," + // 7: readNum
                "\"COLLECT_NUM\" INTEGER," + // 8: collectNum
                "\"PRAISE_NUM\" INTEGER," + // 9: praiseNum
                "\"IS_COLLECTED\" INTEGER," + // 10: isCollected
                "\"CATE_ID\" INTEGER," + // 11: cateId
                "\"DESC\" TEXT);"); // 12: desc
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Knowledge entity) {
        // Resets every parameter to NULL. The statement may be reused and the null checks below
        // skip binding, so a stale value from the previous entity would otherwise be written.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // If id is null nothing is bound and SQLite assigns the row id, since _id is an
            // INTEGER PRIMARY KEY; a non-null id that already exists makes a plain insert fail.
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String docUrl = entity.getDocUrl();
        if (docUrl != null) {
            stmt.bindString(5, docUrl);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(6, author);
        }
 
        Long reqType = entity.getReqType();
        if (reqType != null) {
            stmt.bindLong(7, reqType);
        }
 
        Long readNum = entity.getReadNum();
        if (readNum != null) {
            stmt.bindLong(8, readNum);
        }
 
        Long collectNum = entity.getCollectNum();
        if (collectNum != null) {
            stmt.bindLong(9, collectNum);
        }
 
        Long praiseNum = entity.getPraiseNum();
        if (praiseNum != null) {
            stmt.bindLong(10, praiseNum);
        }
 
        Long isCollected = entity.getIsCollected();
        if (isCollected != null) {
            stmt.bindLong(11, isCollected);
        }
 
        Long cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindLong(12, cateId);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            // Position 13 is the last placeholder and equals the column count; adding a column
            // shifts nothing before it but needs a position 14 here.
            stmt.bindString(13, desc);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the key sits at offset +
        // 0, for example column 5 if another entity's five columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Knowledge readEntity(Cursor cursor, int offset) {
        // Positional constructor arguments in column order; the isNull checks keep NULL as null,
        // where getLong alone would return 0 for a missing count such as readNum.
        Knowledge entity = new Knowledge( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // image
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // docUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // author
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // reqType
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // readNum
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // collectNum
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // praiseNum
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // isCollected
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // cateId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // desc
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Knowledge entity, int offset) {
        // Overwrites an instance already held, as when it is refreshed, reading the same offsets
        // as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDocUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAuthor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReqType(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setReadNum(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setCollectNum(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setPraiseNum(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setIsCollected(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setCateId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setDesc(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Knowledge entity, long rowId) {
        // Puts SQLite's row id into id and returns it: an entity inserted with a null id after a
        // row keyed 99 usually gets 100.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Knowledge entity) {
        // A null entity gives a null key rather than an exception.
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
