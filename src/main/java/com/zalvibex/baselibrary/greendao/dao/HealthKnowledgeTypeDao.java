/*
 * Maps HealthKnowledgeType objects to rows of a nine-column SQLite table through greenDAO's
 * AbstractDao, which calls these overrides. createTable builds the table. On writes, bindValues
 * copies entity fields into a prepared statement and updateKeyAfterInsert writes the new row id
 * back. On reads, readKey and the two readEntity forms pull columns out of a cursor. Column order
 * is the shared contract: the Properties ordinals, the column list, the bind positions and the
 * cursor offsets must all agree, so adding or moving a column means changing every one of them.
 */
package com.zalvibex.baselibrary.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvibex.baselibrary.greendao.bean.HealthKnowledgeType;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "HEALTH_KNOWLEDGE_TYPE".
*/
public class HealthKnowledgeTypeDao extends AbstractDao<HealthKnowledgeType, Long> {

    /**
     * createTable spells the table name out as a literal instead of using this constant, so
     * renaming the table means changing both.
     */
    public static final String TABLENAME = "HEALTH_KNOWLEDGE_TYPE";

    /**
     * Properties of entity HealthKnowledgeType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal equals the column's index in createTable and its cursor offset, and is one
         * less than its bind position: Name is ordinal 2, read at offset + 2 and bound at 3.
         */
        public final static Property CateId = new Property(0, Long.class, "cateId", true, "CATE_ID");
        public final static Property ParentId = new Property(1, Long.class, "parentId", false, "PARENT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
        public final static Property CreateTime = new Property(4, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(5, Long.class, "updateTime", false, "UPDATE_TIME");
        /**
         * DESC is an SQL keyword, so this column works as a name only because createTable
         * double-quotes it; hand-written SQL must quote it too.
         */
        public final static Property Desc = new Property(6, String.class, "desc", false, "DESC");
        public final static Property Classinfos = new Property(7, String.class, "classinfos", false, "CLASSINFOS");
        public final static Property State = new Property(8, Long.class, "state", false, "STATE");
    }


    public HealthKnowledgeTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db) {
        // Plain CREATE TABLE without IF NOT EXISTS, so calling this on a database that already has
        // the table throws an SQLiteException.
        db.execSQL("CREATE TABLE \"HEALTH_KNOWLEDGE_TYPE\" (" + //
                "\"CATE_ID\" INTEGER PRIMARY KEY ," + // 0: cateId
                "\"PARENT_ID\" INTEGER," + // 1: parentId
                "\"NAME\" TEXT," + // 2: name
                "\"IMAGE\" TEXT," + // 3: image
                "\"CREATE_TIME\" INTEGER," + // 4: createTime
                "\"UPDATE_TIME\" INTEGER," + // 5: updateTime
                "\"DESC\" TEXT," + // 6: desc
                "\"CLASSINFOS\" TEXT," + // 7: classinfos
                "\"STATE\" INTEGER);"); // 8: state
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HealthKnowledgeType entity) {
        // Resets every parameter to NULL first. The base class may reuse one statement for many
        // entities, and without this a null field would keep the value bound for the previous
        // entity.
        stmt.clearBindings();
 
        Long cateId = entity.getCateId();
        if (cateId != null) {
            // When cateId is null nothing is bound, and because CATE_ID is an INTEGER PRIMARY KEY,
            // SQLite assigns a row id itself.
            stmt.bindLong(1, cateId);
        }
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(2, parentId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(5, createTime);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(6, updateTime);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(7, desc);
        }
 
        String classinfos = entity.getClassinfos();
        if (classinfos != null) {
            stmt.bindString(8, classinfos);
        }
 
        Long state = entity.getState();
        if (state != null) {
            stmt.bindLong(9, state);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; offset is where those columns start in
        // the cursor, 0 for a plain query or later in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HealthKnowledgeType readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which must match the column order; each isNull
        // check keeps SQL NULL as Java null, where getLong alone would give 0.
        HealthKnowledgeType entity = new HealthKnowledgeType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // cateId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // parentId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // createTime
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // updateTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // desc
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // classinfos
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // state
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HealthKnowledgeType entity, int offset) {
        entity.setCateId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUpdateTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setDesc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setClassinfos(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setState(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HealthKnowledgeType entity, long rowId) {
        // Copies SQLite's row id into the key after an insert: an entity inserted with a null
        // cateId into a table whose largest key is 41 usually gets 42 here.
        entity.setCateId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HealthKnowledgeType entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getCateId();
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
