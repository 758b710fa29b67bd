/*
 * Maps MyPageConfig objects to the twenty-three-column MY_PAGE_CONFIG table through greenDAO's
 * AbstractDao. Its first sixteen columns repeat the JDD table's names and types, followed by seven
 * INTEGER columns. createTable builds the table, bindValues copies an entity into a prepared
 * statement, and updateKeyAfterInsert writes back the assigned row id. readKey and the two
 * readEntity forms go the other way, from a cursor row to an entity. The Properties ordinals, the
 * createTable order, the bind positions (ordinal + 1) and the cursor offsets (offset + ordinal)
 * form one layout, so every column change must be made in all four places.
 */
package com.zalvibex.baselibrary.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvibex.baselibrary.greendao.bean.MyPageConfig;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MY_PAGE_CONFIG".
*/
public class MyPageConfigDao extends AbstractDao<MyPageConfig, Long> {

    /**
     * createTable spells out MY_PAGE_CONFIG itself, so renaming the table means changing this
     * constant and that literal together.
     */
    public static final String TABLENAME = "MY_PAGE_CONFIG";

    /**
     * Properties of entity MyPageConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The primary key at ordinal 0, which readKey reads and updateKeyAfterInsert fills after
         * an insert.
         */
        public final static Property ConfigId = new Property(0, Long.class, "configId", true, "CONFIG_ID");
        /**
         * STATUS is an INTEGER Long passed through as is; this class defines no allowed values.
         */
        public final static Property Status = new Property(1, Long.class, "status", false, "STATUS");
        public final static Property PageID = new Property(2, String.class, "pageID", false, "PAGE_ID");
        public final static Property PosGroup = new Property(3, String.class, "posGroup", false, "POS_GROUP");
        public final static Property PosID = new Property(4, String.class, "posID", false, "POS_ID");
        /**
         * Stored as TEXT, so ordering by this column compares strings: "10" sorts before "9".
         */
        public final static Property PosWeight = new Property(5, String.class, "posWeight", false, "POS_WEIGHT");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property TitleColor = new Property(7, String.class, "titleColor", false, "TITLE_COLOR");
        public final static Property Image = new Property(8, String.class, "image", false, "IMAGE");
        public final static Property Width = new Property(9, Long.class, "width", false, "WIDTH");
        public final static Property Height = new Property(10, Long.class, "height", false, "HEIGHT");
        public final static Property ReqType = new Property(11, Long.class, "reqType", false, "REQ_TYPE");
        public final static Property Url = new Property(12, String.class, "url", false, "URL");
        public final static Property CreateTime = new Property(13, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(14, Long.class, "updateTime", false, "UPDATE_TIME");
        /**
         * DESC is an SQL keyword; createTable double-quotes it, and any raw SQL naming this column
         * must do the same.
         */
        public final static Property Desc = new Property(15, String.class, "desc", false, "DESC");
        /**
         * The property, getter and column all use the spelling PROVINE_ID, so queries and raw SQL
         * must use exactly that name.
         */
        public final static Property ProvineId = new Property(16, Long.class, "provineId", false, "PROVINE_ID");
        public final static Property CityId = new Property(17, Long.class, "cityId", false, "CITY_ID");
        public final static Property AreaId = new Property(18, Long.class, "areaId", false, "AREA_ID");
        public final static Property KindId = new Property(19, Long.class, "kindId", false, "KIND_ID");
        /**
         * USER_ID, like the other id columns after DESC, is a plain INTEGER with no foreign-key
         * constraint, so nothing here checks it against another table.
         */
        public final static Property UserId = new Property(20, Long.class, "userId", false, "USER_ID");
        /**
         * Start and end dates are stored as INTEGER Longs; this class passes the numbers through
         * with no check on their order.
         */
        public final static Property StartDate = new Property(21, Long.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(22, Long.class, "endDate", false, "END_DATE");
    }


    public MyPageConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db) {
        // Plain CREATE TABLE without IF NOT EXISTS, so it throws an SQLiteException if the table
        // already exists; CONFIG_ID, as an INTEGER PRIMARY KEY, is the row id.
        db.execSQL("CREATE TABLE \"MY_PAGE_CONFIG\" (" + //
                "\"CONFIG_ID\" INTEGER PRIMARY KEY ," + // 0: configId
                "\"STATUS\" INTEGER," + // 1: status
                "\"PAGE_ID\" TEXT," + // 2: pageID
                "\"POS_GROUP\" TEXT," + // 3: posGroup
                "\"POS_ID\" TEXT," + // 4: posID
                "\"POS_WEIGHT\" TEXT," + // 5: posWeight
                "\"TITLE\" TEXT," + // 6: title
                "\"TITLE_COLOR\" TEXT," + // 7: titleColor
                "\"IMAGE\" TEXT," + // 8: image
                "\"WIDTH\" INTEGER," + // 9: width
                "\"HEIGHT\" INTEGER," + // 10: height
                "\"REQ_TYPE\" INTEGER," + // 11: reqType
                "\"URL\" TEXT," + // 12: url
                "\"CREATE_TIME\" INTEGER," + // 13: createTime
                "\"UPDATE_TIME\" INTEGER," + // 14: updateTime
                "\"DESC\" TEXT," + // 15: desc
                "\"PROVINE_ID\" INTEGER," + // 16: provineId
                "\"CITY_ID\" INTEGER," + // 17: cityId
                "\"AREA_ID\" INTEGER," + // 18: areaId
                "\"KIND_ID\" INTEGER," + // 19: kindId
                "\"USER_ID\" INTEGER," + // 20: userId
                "\"START_DATE\" INTEGER," + // 21: startDate
                "\"END_DATE\" INTEGER);"); // 22: endDate
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MyPageConfig entity) {
        // Resets all twenty-three parameters to NULL. The base class may reuse the statement, and
        // because null fields below are skipped instead of bound, they would otherwise keep the
        // previous entity's values.
        stmt.clearBindings();
 
        Long configId = entity.getConfigId();
        if (configId != null) {
            // A null configId is left unbound, so SQLite assigns the row id; a configId already in
            // the table makes a plain insert fail on the primary key.
            stmt.bindLong(1, configId);
        }
 
        Long status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(2, status);
        }
 
        String pageID = entity.getPageID();
        if (pageID != null) {
            stmt.bindString(3, pageID);
        }
 
        String posGroup = entity.getPosGroup();
        if (posGroup != null) {
            stmt.bindString(4, posGroup);
        }
 
        String posID = entity.getPosID();
        if (posID != null) {
            stmt.bindString(5, posID);
        }
 
        String posWeight = entity.getPosWeight();
        if (posWeight != null) {
            stmt.bindString(6, posWeight);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String titleColor = entity.getTitleColor();
        if (titleColor != null) {
            stmt.bindString(8, titleColor);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(9, image);
        }
 
        Long width = entity.getWidth();
        if (width != null) {
            stmt.bindLong(10, width);
        }
 
        Long height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(11, height);
        }
 
        Long reqType = entity.getReqType();
        if (reqType != null) {
            stmt.bindLong(12, reqType);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(13, url);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(14, createTime);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(15, updateTime);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            // Position 16 ends the columns shared with JDD; positions 17 to 23 bind the INTEGER
            // columns that only this table has.
            stmt.bindString(16, desc);
        }
 
        Long provineId = entity.getProvineId();
        if (provineId != null) {
            // Each Long field from here on is bound with bindLong only when non-null, leaving NULL
            // in the row otherwise rather than 0.
            stmt.bindLong(17, provineId);
        }
 
        Long cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindLong(18, cityId);
        }
 
        Long areaId = entity.getAreaId();
        if (areaId != null) {
            stmt.bindLong(19, areaId);
        }
 
        Long kindId = entity.getKindId();
        if (kindId != null) {
            stmt.bindLong(20, kindId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(21, userId);
        }
 
        Long startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(22, startDate);
        }
 
        Long endDate = entity.getEndDate();
        if (endDate != null) {
            // Position 23 is the last placeholder and equals the column count; a new column needs
            // position 24 here, a new column in createTable and offset + 23 in both readEntity
            // forms.
            stmt.bindLong(23, endDate);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key at the start of this entity's columns; offset is 0 for a plain query
        // and larger when other columns precede them in a join, for example 16 if sixteen other
        // columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyPageConfig readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must match the constructor and the column order; the run of
        // Longs from offset + 16 to offset + 22 would still compile with any two of them swapped,
        // silently exchanging values such as cityId and areaId.
        MyPageConfig entity = new MyPageConfig( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // configId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // status
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pageID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // posGroup
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // posID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // posWeight
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // titleColor
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // image
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // width
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // height
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // reqType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // url
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // createTime
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // updateTime
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // desc
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // provineId
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // cityId
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // areaId
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // kindId
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // userId
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // startDate
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22) // endDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyPageConfig entity, int offset) {
        // Fills an instance the caller already holds, as a refresh does, with the same offsets as
        // the constructor form; the isNull checks keep NULL as null where getLong would give 0.
        entity.setConfigId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPageID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPosGroup(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPosID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPosWeight(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTitleColor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWidth(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setHeight(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setReqType(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreateTime(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setUpdateTime(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setDesc(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setProvineId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setCityId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setAreaId(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setKindId(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setUserId(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setStartDate(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setEndDate(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyPageConfig entity, long rowId) {
        // Saves SQLite's row id in configId and returns it as the key: inserting with a null
        // configId when the largest key is 12 usually gives 13.
        entity.setConfigId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyPageConfig entity) {
        // A null entity returns a null key instead of throwing.
        if(entity != null) {
            return entity.getConfigId();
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
