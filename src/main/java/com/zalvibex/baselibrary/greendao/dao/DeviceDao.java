/*
 * Maps Device objects, whose twelve fields are all strings, to the DEVICE SQLite table for the
 * greenDAO AbstractDao base, keyed by the text deviceId. createTable builds the table, bindValues
 * writes an entity into an insert or update statement, and readKey and the two readEntity methods
 * rebuild a key or entity from a cursor row. The key is supplied by the caller rather than by
 * SQLite, so updateKeyAfterInsert just returns it. A field's Properties ordinal n is its cursor
 * offset + n and its statement parameter n + 1, and all places must agree.
 */
package com.zalvibex.baselibrary.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zalvibex.baselibrary.greendao.bean.Device;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DEVICE".
*/
public class DeviceDao extends AbstractDao<Device, String> {

    public static final String TABLENAME = "DEVICE";

    /**
     * Properties of entity Device.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * deviceId is the single primary-key property and is stored as TEXT, so each id value maps
         * to at most one row.
         */
        public final static Property DeviceId = new Property(0, String.class, "deviceId", true, "DEVICE_ID");
        public final static Property Imei = new Property(1, String.class, "imei", false, "IMEI");
        public final static Property Model = new Property(2, String.class, "model", false, "MODEL");
        public final static Property SystemType = new Property(3, String.class, "systemType", false, "SYSTEM_TYPE");
        public final static Property SystemVersion = new Property(4, String.class, "systemVersion", false, "SYSTEM_VERSION");
        public final static Property MacAddress = new Property(5, String.class, "macAddress", false, "MAC_ADDRESS");
        public final static Property IpAddress = new Property(6, String.class, "ipAddress", false, "IP_ADDRESS");
        public final static Property Resolution = new Property(7, String.class, "resolution", false, "RESOLUTION");
        public final static Property Network = new Property(8, String.class, "network", false, "NETWORK");
        public final static Property Carrier = new Property(9, String.class, "carrier", false, "CARRIER");
        public final static Property Longitude = new Property(10, String.class, "longitude", false, "LONGITUDE");
        public final static Property Latidute = new Property(11, String.class, "latidute", false, "LATIDUTE");
    }


    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db) {
        // Every column is TEXT, so numeric-looking values such as longitude and latidute are kept
        // as strings; with no IF NOT EXISTS, SQLite reports an error if DEVICE already exists.
        db.execSQL("CREATE TABLE \"DEVICE\" (" + //
                "\"DEVICE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: deviceId
                "\"IMEI\" TEXT," + // 1: imei
                "\"MODEL\" TEXT," + // 2: model
                "\"SYSTEM_TYPE\" TEXT," + // 3: systemType
                "\"SYSTEM_VERSION\" TEXT," + // 4: systemVersion
                "\"MAC_ADDRESS\" TEXT," + // 5: macAddress
                "\"IP_ADDRESS\" TEXT," + // 6: ipAddress
                "\"RESOLUTION\" TEXT," + // 7: resolution
                "\"NETWORK\" TEXT," + // 8: network
                "\"CARRIER\" TEXT," + // 9: carrier
                "\"LONGITUDE\" TEXT," + // 10: longitude
                "\"LATIDUTE\" TEXT);"); // 11: latidute
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Device entity) {
        // All twelve parameters start as NULL, so each null field skipped below is written as
        // NULL, not left over from a previous entity.
        stmt.clearBindings();
 
        String deviceId = entity.getDeviceId();
        // DEVICE_ID is NOT NULL, so an entity with a null deviceId leaves parameter 1 NULL and the
        // insert is rejected; callers must set it first.
        if (deviceId != null) {
            stmt.bindString(1, deviceId);
        }
 
        // Each remaining field follows the same pattern: bind only when non-null, otherwise keep
        // the NULL set by clearBindings.
        String imei = entity.getImei();
        if (imei != null) {
            stmt.bindString(2, imei);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(3, model);
        }
 
        String systemType = entity.getSystemType();
        if (systemType != null) {
            stmt.bindString(4, systemType);
        }
 
        String systemVersion = entity.getSystemVersion();
        if (systemVersion != null) {
            stmt.bindString(5, systemVersion);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(6, macAddress);
        }
 
        String ipAddress = entity.getIpAddress();
        if (ipAddress != null) {
            stmt.bindString(7, ipAddress);
        }
 
        String resolution = entity.getResolution();
        if (resolution != null) {
            stmt.bindString(8, resolution);
        }
 
        String network = entity.getNetwork();
        if (network != null) {
            stmt.bindString(9, network);
        }
 
        String carrier = entity.getCarrier();
        if (carrier != null) {
            stmt.bindString(10, carrier);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(11, longitude);
        }
 
        String latidute = entity.getLatidute();
        if (latidute != null) {
            stmt.bindString(12, latidute);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the deviceId string at the given offset, or null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Device readEntity(Cursor cursor, int offset) {
        // Reads twelve consecutive columns starting at offset, so with offset 2 deviceId comes
        // from column 2 and latidute from column 13; NULL columns become null fields.
        Device entity = new Device( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // deviceId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imei
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // model
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // systemType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // systemVersion
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // macAddress
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ipAddress
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // resolution
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // network
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // carrier
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // longitude
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // latidute
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Device entity, int offset) {
        // Refreshes an existing instance field by field, assigning null wherever the row holds
        // NULL, so stale values are not kept.
        entity.setDeviceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setImei(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSystemType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSystemVersion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMacAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIpAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setResolution(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNetwork(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCarrier(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLongitude(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLatidute(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Device entity, long rowId) {
        // The rowId is not used because a TEXT primary key is separate from the SQLite rowid; the
        // entity's own deviceId is the key.
        return entity.getDeviceId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Device entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getDeviceId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Constant true marks Device instances as changeable in place, as the setter-based
        // readEntity does.
        return true;
    }
    
}
