/*
 * Supplies one shared open helper for the database file and migrates tables on upgrade without
 * discarding rows. getInstance keeps the helper built from the first context it is given, and
 * DaoSessionProvider opens the writable database through it. The migration runs the same steps for
 * any old and new version numbers. It touches only the tables of the DAO classes listed in
 * onUpgrade. Three passes over that list keep the order: back up, drop and recreate, then restore.
 */
package com.zalvibex.baselibrary.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zalvibex.baselibrary.greendao.dao.AudioDownLoadDao;
import com.zalvibex.baselibrary.greendao.dao.BaseConfigDao;
import com.zalvibex.baselibrary.greendao.dao.ClassBeanDao;
import com.zalvibex.baselibrary.greendao.dao.DaoMaster;
import com.zalvibex.baselibrary.greendao.dao.DeviceDao;
import com.zalvibex.baselibrary.greendao.dao.GuildeBeanDao;
import com.zalvibex.baselibrary.greendao.dao.HKSearchHistoryDao;
import com.zalvibex.baselibrary.greendao.dao.HealthKnowledgeTypeDao;
import com.zalvibex.baselibrary.greendao.dao.JddDao;
import com.zalvibex.baselibrary.greendao.dao.KnowledgeDao;
import com.zalvibex.baselibrary.greendao.dao.LogInfoDao;
import com.zalvibex.baselibrary.greendao.dao.MyPageConfigDao;
import com.zalvibex.baselibrary.greendao.dao.RecordCacheDao;

import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;

/*
 * 升级时将旧表中仍存在的列复制到临时表，删除旧表后交由DatabaseUtil重建，再把数据复制回新表并删除临时表。
 * 新增的Entity需要加入下面的Dao列表。
 */
public final class DatabaseUpgradeHelper extends DaoMaster.DevOpenHelper {
    private static DatabaseUpgradeHelper instance;

    /**
     * Only the context from the first call is kept; contexts passed later are ignored.
     */
    public static synchronized DatabaseUpgradeHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseUpgradeHelper(context);
        }

        return instance;
    }

    private DatabaseUpgradeHelper(Context context) {
        super(context, "Jdd.db");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (DatabaseUtil.instance == null) {
            DatabaseUtil.instance = new DatabaseUtil();
        }
        // All three passes iterate over this array, so its contents decide which tables are
        // migrated. An entity not listed here keeps its old table untouched, since that table is
        // neither dropped nor recreated.
        Class[] classs = {JddDao.class, DeviceDao.class, KnowledgeDao.class, HealthKnowledgeTypeDao.class
                , HKSearchHistoryDao.class, LogInfoDao.class, MyPageConfigDao.class, BaseConfigDao.class
                , AudioDownLoadDao.class, GuildeBeanDao.class ,ClassBeanDao.class ,RecordCacheDao.class};
        for (int i = 0; i < classs.length; i++) {
            // DaoConfig supplies the table name and property metadata from the current entity
            // definition.
            DaoConfig daoConfig = new DaoConfig(db, classs[i]);
            String tempTableName = daoConfig.tablename + "_TEMP";
            String tableName = daoConfig.tablename;
            ArrayList<String> properties = new ArrayList<>();
            StringBuilder createTableStringBuilder = new StringBuilder();
            createTableStringBuilder.append("CREATE TABLE ").append(tempTableName).append(" (");
            String comma = "";
            for (int j = 0; j < daoConfig.properties.length; j++) {
                String columnName = daoConfig.properties[j].columnName;
                // Keeps only columns that exist both in the current entity and in the old table.
                // For example, an old table with A and B and an entity with A, B and C give a temp
                // table of A and B. The old table's column list is read again for each property.
                if (DatabaseUtil.getColumnNames(db, tableName).contains(columnName)) {
                    properties.add("\"" + columnName + "\"");
                    String type = null;

                    try {
                        // If no SQL type is found for the property, the exception is printed and
                        // processing continues with this column.
                        type = DatabaseUtil.toSqlType(daoConfig.properties[j].type);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                    createTableStringBuilder.append(comma).append("\"").append(columnName).append("\" ").append(type);

                    // The primary-key flag is carried over, so the temp table keeps the key
                    // constraint.
                    if (daoConfig.properties[j].primaryKey) {
                        createTableStringBuilder.append(" PRIMARY KEY");
                    }
                    // The separator is set only after the first kept column, so commas appear only
                    // between columns.
                    comma = ",";
                }
            }
            createTableStringBuilder.append(");");
            // When no column was kept, the statement ends in an empty column list. In that case
            // neither the temp table nor the copy is made for this entity.
            if (!createTableStringBuilder.toString().contains(" ();")) {
                db.execSQL(createTableStringBuilder.toString());
                StringBuilder insertTableStringBuilder = new StringBuilder();
                insertTableStringBuilder.append("INSERT INTO ").append(tempTableName).append(" (");
                // The same quoted column list is used on both sides, so values line up by name.
                insertTableStringBuilder.append(TextUtils.join(",", properties));
                insertTableStringBuilder.append(") SELECT ");
                insertTableStringBuilder.append(TextUtils.join(",", properties));
                insertTableStringBuilder.append(" FROM ").append(tableName).append(";");
                db.execSQL(insertTableStringBuilder.toString());
            }

        }
        for (int i = 0; i < classs.length; i++) {
            // Every listed table is dropped before any is recreated; IF EXISTS tolerates tables
            // that were never created.
            db.execSQL("DROP TABLE IF EXISTS \"" + new DaoConfig(db, classs[i]).tablename + "\"");
        }
        // Tables and indexes are rebuilt from the current entity definitions, so columns added
        // since the old schema receive no copied data.
        DatabaseUtil.createTables(db, classs);
        DatabaseUtil.createIndexes(db, classs);
        // Copies the kept columns back into the recreated tables, then drops the temp tables.
        for (int i = 0; i < classs.length; i++) {
            String tableName = new DaoConfig(db, classs[i]).tablename;
            // The columns to restore are read from the temp table, so only backed-up columns are
            // copied. With no temp columns, the join is empty and the string becomes just two
            // quote marks, which the check below skips.
            String columns = "\"" + TextUtils.join("\",\"", DatabaseUtil.getColumnNames(db, tableName + "_TEMP")) + "\"";
            if (!columns.equals("\"\"")) {
                db.execSQL("INSERT INTO \"" + tableName + "\" (" + columns + ") SELECT " + columns + " FROM " + tableName + "_TEMP;");
                db.execSQL("DROP TABLE " + tableName + "_TEMP");
            }
        }
    }
}
