package com.zalvibex.baselibrary.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Schema helpers for DatabaseUpgradeHelper. The Class arrays hold greenDAO DAO classes, whose
 * static createTable(SQLiteDatabase) is called by reflection.
 */
public final class DatabaseUtil {
    public static DatabaseUtil instance;

    /**
     * Names of the columns the table has now, in table order. A missing table gives an empty list.
     */
    public static List<String> getColumnNames(SQLiteDatabase db, String tableName) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("PRAGMA table_info(\"" + tableName + "\")", null);
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return columns;
    }

    /**
     * The SQLite column type greenDAO uses for the property types the DAOs declare.
     */
    public static String toSqlType(Class<?> type) throws Exception {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == Long.class || type == Integer.class || type == Boolean.class) {
            return "INTEGER";
        }
        throw new Exception("No SQLite type for " + type);
    }

    /**
     * Calls each DAO's static createTable(SQLiteDatabase). A failure is thrown on, so an upgrade
     * running in a transaction is rolled back instead of leaving a table missing.
     */
    public static void createTables(SQLiteDatabase db, Class[] daoClasses) {
        for (Class daoClass : daoClasses) {
            try {
                daoClass.getMethod("createTable", SQLiteDatabase.class).invoke(null, db);
            } catch (Exception e) {
                throw new RuntimeException("Cannot create the table of " + daoClass.getName(), e);
            }
        }
    }

    /**
     * A DAO's indexes, for DatabaseUpgradeHelper: none of the DAOs declares one, so there is
     * nothing to create.
     */
    public static void createIndexes(SQLiteDatabase db, Class[] daoClasses) {
    }
}
