/*
 * Looks up provinces and cities in an SQLite file copied from the app assets into the files
 * directory. Before every query, openDatabase calls copyAssetDatabase, which keeps an existing
 * file whose version is 2. Otherwise it overwrites the file with the asset and stamps version 2,
 * so changing that number together with the asset forces a fresh copy. Each query opens the
 * database, reads the matching rows of the sheng or shi table into Bean id/text pairs, and closes
 * cursor and database in finally. All instance methods are synchronized on the singleton.
 */
package com.ixsatia.teacherhelper.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalvibex.baselibrary.util.Logger;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Bean;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class RegionDatabaseHelper {
    /**
     * The paths are fixed from the files directory of the context given on the first getInstance;
     * later calls replace only appContext.
     */
    private static Context appContext;
    private static String dbDirPath;
    private static String dbFilePath;
    private static RegionDatabaseHelper instance;

    private RegionDatabaseHelper(Context context) {
        appContext = context;
        dbDirPath = context.getFilesDir().getPath();
        dbFilePath = dbDirPath + "/Database.db";
    }

    /**
     * Every query goes through this, so each one also pays for the version check and an extra open
     * and close in copyAssetDatabase.
     */
    private synchronized SQLiteDatabase openDatabase() {
        copyAssetDatabase(appContext);
        return SQLiteDatabase.openOrCreateDatabase(dbFilePath, null);
    }

    /**
     * A second call with another context keeps the existing instance and its paths but swaps the
     * context used for asset access.
     */
    public static synchronized RegionDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RegionDatabaseHelper(context);
        } else {
            appContext = context;
        }
        return instance;
    }

    /**
     * IOException is printed rather than thrown, so cleanup in finally cannot replace the method's
     * normal result.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private synchronized void copyAssetDatabase(Context context) {
        InputStream is = null;
        FileOutputStream fos = null;
        SQLiteDatabase db = null;
        try {
            File file = new File(dbDirPath);
            if (!file.exists()) {//判断文件夹是否存在
                // mkdir creates only the last directory level and its result is not checked; a
                // failure shows up later as an exception when the file is opened.
                file.mkdir();
            }
            // 判断数据库文件是否存在
            File dbFile = new File(dbFilePath);
            if (dbFile.exists()) {
                // This handle only reads the version. It is closed in finally on the early return,
                // and before the copy otherwise.
                db = SQLiteDatabase.openOrCreateDatabase(dbFilePath, null);
                if (db.getVersion() == 2) {
                    return;
                }
                db.close();
                db = null;
            }

            is = context.getAssets().open("Database.db");
            // FileOutputStream truncates an existing file, so the old database content is replaced
            // entirely by the asset.
            fos = new FileOutputStream(dbFilePath);

            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
            while ((len = is.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            if (db == null) {
                db = SQLiteDatabase.openOrCreateDatabase(dbFilePath, null);
            }
            // The version is set only after the whole asset has been written, so a copy that
            // throws earlier is retried on the next call.
            db.setVersion(2);
        } catch (Exception e) {
            // Errors are only logged; openDatabase then opens whatever file is present.
            Log.i("数据库", e.getMessage());
        } finally {
            closeQuietly(fos);
            closeQuietly(is);
            if (db != null) {
                db.close();
            }
        }
    }

    public synchronized Bean findProvinceByName(final String name) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ArrayList<Bean> beanList = null;
        Bean bean = null;
        try {
            db = openDatabase();
            // The name is bound as a parameter and wrapped in %, so any province containing it
            // matches; % or _ inside name also act as wildcards.
            cursor = db.rawQuery(
                    "select * from sheng where sheng.name LIKE ?",
                    new String[]{"%" + name + "%"});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int n = cursor.getCount();
                beanList = new ArrayList<>();
                // Rows are read until the position equals the count, which happens after
                // moveToNext steps past the last row.
                while (cursor.getPosition() != n) {
                    Bean f = new Bean();
                    f.id = cursor.getString(cursor.getColumnIndex("id"));
                    f.text = cursor.getString(cursor
                            .getColumnIndex("name"));
                    beanList.add(f);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        } finally {
            closeQuietly(cursor);
            if (null != db)
                db.close();
        }
        // Only the first match is returned; if nothing matches or the query failed, the result is
        // null.
        if (null != beanList && 0 != beanList.size()) {
            bean = beanList.get(0);
        }
        return bean;
    }

    public synchronized ArrayList<Bean> getProvinces(Context context) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ArrayList<Bean> beanList = null;
        try {
            db = openDatabase();
            // Names containing any of these three resource strings are excluded from the province
            // list.
            String macau = context.getString(R.string.macau);
            String HK = context.getString(R.string.HK);
            String taiwan = context.getString(R.string.taiwan);
            cursor = db.rawQuery(
                    "select * from sheng where sheng.name not like ? and sheng.name not like ? and sheng.name not like ?",
                    new String[]{"%" + macau + "%", "%" + HK + "%", "%" + taiwan + "%"});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int n = cursor.getCount();
                beanList = new ArrayList<>();
                while (cursor.getPosition() != n) {
                    Bean f = new Bean();
                    f.id = cursor.getString(cursor.getColumnIndex("id"));
                    f.text = cursor.getString(cursor
                            .getColumnIndex("name"));
                    beanList.add(f);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        } finally {
            closeQuietly(cursor);
            if (null != db)
                db.close();
        }
        // Null, not an empty list, when no row matches or the query fails.
        return beanList;
    }

    public synchronized ArrayList<Bean> getCitiesByProvince(final String provinceID) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ArrayList<Bean> beanList = null;
        try {
            db = openDatabase();
            cursor = db.rawQuery(
                    "select * from shi where father = ?", new String[]{provinceID});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int n = cursor.getCount();
                beanList = new ArrayList<>();
                while (cursor.getPosition() != n) {
                    Bean f = new Bean();
                    f.id = cursor.getString(cursor.getColumnIndex("id"));
                    f.text = cursor.getString(cursor
                            .getColumnIndex("name"));
                    beanList.add(f);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        } finally {
            closeQuietly(cursor);
            if (null != db)
                db.close();
        }
        return beanList;
    }


    public synchronized Bean findCityByName(final String name) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ArrayList<Bean> beanList = null;
        Bean bean = null;
        try {
            db = openDatabase();
            // Works like findProvinceByName but on the shi table, returning the first city whose
            // name contains the given text.
            cursor = db.rawQuery(
                    "select * from shi where shi.name LIKE ?",
                    new String[]{"%" + name + "%"});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int n = cursor.getCount();
                beanList = new ArrayList<>();
                while (cursor.getPosition() != n) {
                    Bean f = new Bean();
                    f.id = cursor.getString(cursor.getColumnIndex("id"));
                    f.text = cursor.getString(cursor
                            .getColumnIndex("name"));
                    beanList.add(f);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        } finally {
            closeQuietly(cursor);
            if (null != db)
                db.close();
        }
        if (null != beanList && 0 != beanList.size()) {
            bean = beanList.get(0);
        }
        return bean;
    }
}
