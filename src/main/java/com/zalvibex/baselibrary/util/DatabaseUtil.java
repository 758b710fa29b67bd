package com.zalvibex.baselibrary.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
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
     * The SQLite column type greenDAO uses for a property type.
     */
    public static String toSqlType(Class<?> type) throws Exception {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == Long.class || type == Integer.class || type == Short.class || type == Byte.class
                || type == Boolean.class || type == Date.class || type == long.class || type == int.class
                || type == short.class || type == byte.class || type == boolean.class) {
            return "INTEGER";
        }
        if (type == Double.class || type == Float.class || type == double.class || type == float.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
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
     * Calls a DAO's static createIndexes(SQLiteDatabase) where it declares one; a DAO without
     * indexes is skipped.
     */
    public static void createIndexes(SQLiteDatabase db, Class[] daoClasses) {
        for (Class daoClass : daoClasses) {
            Method method;
            try {
                method = daoClass.getMethod("createIndexes", SQLiteDatabase.class);
            } catch (NoSuchMethodException e) {
                continue;
            }
            try {
                method.invoke(null, db);
            } catch (Exception e) {
                throw new RuntimeException("Cannot create the indexes of " + daoClass.getName(), e);
            }
        }
    }
}
