/*
 * Maps ClassBean objects to the eleven-column CLASS_BEAN SQLite table for the greenDAO AbstractDao
 * base, keyed by a numeric classId. createTable builds the table, bindValues writes an entity into
 * an insert or update statement, and readKey and the two readEntity methods read a cursor row
 * back. Because CLASS_ID is an INTEGER PRIMARY KEY, SQLite can assign it on insert, and
 * updateKeyAfterInsert copies that value onto the entity. Each column has the same position in
 * Properties, createTable, bindValues (one higher) and the cursor reads, and these must stay
 * aligned.
 */
package com.zalvibex.baselibrary.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvibex.baselibrary.greendao.bean.ClassBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CLASS_BEAN".
*/
public class ClassBeanDao extends AbstractDao<ClassBean, Long> {

    public static final String TABLENAME = "CLASS_BEAN";

    /**
     * Properties of entity ClassBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * classId is the only property flagged as primary key; the remaining ten are plain
         * nullable columns.
         */
        public final static Property ClassId = new Property(0, Long.class, "classId", true, "CLASS_ID");
        public final static Property ClassName = new Property(1, String.class, "className", false, "CLASS_NAME");
        public final static Property FullName = new Property(2, String.class, "fullName", false, "FULL_NAME");
        public final static Property GradeId = new Property(3, Long.class, "gradeId", false, "GRADE_ID");
        /**
         * Integer-typed properties are stored in INTEGER columns just like the Long ones; only the
         * Java type used on read and write differs.
         */
        public final static Property IsDefault = new Property(4, Integer.class, "isDefault", false, "IS_DEFAULT");
        public final static Property KindId = new Property(5, Long.class, "kindId", false, "KIND_ID");
        public final static Property OrderNum = new Property(6, Integer.class, "orderNum", false, "ORDER_NUM");
        public final static Property Status = new Property(7, Integer.class, "status", false, "STATUS");
        public final static Property TotalStuCount = new Property(8, Integer.class, "totalStuCount", false, "TOTAL_STU_COUNT");
        public final static Property Type = new Property(9, Integer.class, "type", false, "TYPE");
        public final static Property YearId = new Property(10, Long.class, "yearId", false, "YEAR_ID");
    }


    public ClassBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db) {
        // CLASS_ID INTEGER PRIMARY KEY makes the column an alias of the SQLite rowid, which is why
        // it can be left null and filled in by the database.
        db.execSQL("CREATE TABLE \"CLASS_BEAN\" (" + //
                "\"CLASS_ID\" INTEGER PRIMARY KEY ," + // 0: classId
                "\"CLASS_NAME\" TEXT," + // 1: className
                "\"FULL_NAME\" TEXT," + // 2: fullName
                "\"GRADE_ID\" INTEGER," + // 3: gradeId
                "\"IS_DEFAULT\" INTEGER," + // 4: isDefault
                "\"KIND_ID\" INTEGER," + // 5: kindId
                "\"ORDER_NUM\" INTEGER," + // 6: orderNum
                "\"STATUS\" INTEGER," + // 7: status
                "\"TOTAL_STU_COUNT\" INTEGER," + // 8: totalStuCount
                "\"TYPE\" INTEGER," + // 9: type
                "\"YEAR_ID\" INTEGER);"); // 10: yearId
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ClassBean entity) {
        // Resetting all eleven parameters to NULL first means a null getter below stores NULL
        // rather than a value left from an earlier bind.
        stmt.clearBindings();
 
        Long classId = entity.getClassId();
        // When classId is null the parameter stays NULL and SQLite picks a new rowid, usually one
        // more than the largest existing key.
        if (classId != null) {
            stmt.bindLong(1, classId);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(2, className);
        }
 
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(3, fullName);
        }
 
        Long gradeId = entity.getGradeId();
        if (gradeId != null) {
            stmt.bindLong(4, gradeId);
        }
 
        Integer isDefault = entity.getIsDefault();
        // Integer values go through bindLong, widening int to long, since SQLiteStatement has no
        // int binder; isDefault 1 is bound as 1L.
        if (isDefault != null) {
            stmt.bindLong(5, isDefault);
        }
 
        Long kindId = entity.getKindId();
        if (kindId != null) {
            stmt.bindLong(6, kindId);
        }
 
        Integer orderNum = entity.getOrderNum();
        if (orderNum != null) {
            stmt.bindLong(7, orderNum);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(8, status);
        }
 
        Integer totalStuCount = entity.getTotalStuCount();
        if (totalStuCount != null) {
            stmt.bindLong(9, totalStuCount);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(10, type);
        }
 
        Long yearId = entity.getYearId();
        if (yearId != null) {
            stmt.bindLong(11, yearId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the classId at the given offset; a NULL column yields null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ClassBean readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so with offset 4 classId comes from
        // column 4 and yearId from column 14; a NULL column becomes a null field rather than 0.
        ClassBean entity = new ClassBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // classId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // className
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fullName
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // gradeId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // isDefault
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // kindId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // orderNum
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // status
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // totalStuCount
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // type
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // yearId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ClassBean entity, int offset) {
        // Overwrites every field of an existing instance from the row, including nulls, using the
        // same offsets as the constructor-based readEntity.
        entity.setClassId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClassName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFullName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGradeId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setIsDefault(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setKindId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setOrderNum(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setTotalStuCount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setYearId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ClassBean entity, long rowId) {
        // Stores the database-assigned rowId on the entity and returns it as the key, so an entity
        // inserted with classId null afterwards carries, say, 42.
        entity.setClassId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ClassBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getClassId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Constant true tells the base class that ClassBean instances may be changed in place,
        // which the setter-based readEntity and updateKeyAfterInsert do.
        return true;
    }
    
}
