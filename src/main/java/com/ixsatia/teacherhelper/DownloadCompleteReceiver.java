/*
 * Handles the system download-complete broadcast, but only for the download whose id is stored
 * under "downloadId". It reads that download's local URI, turns it into a file path and opens the
 * package installer on the file. Content URIs are resolved through the media DATA column, file
 * URIs through their path, and anything else through its raw path. On Android N and above the file
 * is passed as a FileProvider URI. An empty path or any exception ends in the same error toast.
 */
package com.ixsatia.teacherhelper;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.PrefsHelper;
import com.zalvibex.baselibrary.util.ToastUtil;

import java.io.File;

public class DownloadCompleteReceiver extends BroadcastReceiver {

    /**
     * Reassigned from the context on every matching broadcast.
     */
    private DownloadManager downloadManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                // Completion broadcasts for any other download id are ignored, so no toast or
                // installer appears for them.
                if (downloadId != PrefsHelper.getLong2("downloadId")) {
                    return;
                }
                ToastUtil.showShortToast(context, R.string.download_done);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // The query is filtered by id, so the cursor holds at most the row of this one
                // download.
                Cursor c = downloadManager.query(query);
                String pathString = null;
                try {
                    int colStrId = c.getColumnCount();
                    // Looks up the local URI column by name in each row; pathString stays null
                    // when the cursor has no row.
                    while (c.moveToNext()) {
                        for (int i = 0; i < colStrId; i++) {
                            String col = c.getColumnName(i);
                            if (col.equals(DownloadManager.COLUMN_LOCAL_URI)) {
                                pathString = c.getString(i);
                                break;
                            }
                        }
                    }
                } finally {
                    // Closed in finally so the cursor is released even when a read throws.
                    c.close();
                }
                if (!TextUtils.isEmpty(pathString)) {
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    Logger.info("转换前----path = " + pathString);
                    Uri uri = Uri.parse(pathString);
                    String path;
                    // The scheme decides how a path is obtained; only a non-empty path reaches the
                    // installer.
                    if ("content".equals(uri.getScheme())) {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        Cursor cursor = context.getContentResolver().query(uri,
                                filePathColumn, null, null, null);
                        try {
                            // If the resolver returns no row, the read below throws, and the outer
                            // catch shows the error toast.
                            cursor.moveToFirst();

                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            path = cursor.getString(columnIndex);
                        } finally {
                            cursor.close();
                        }
                    } else if ("file".equals(uri.getScheme())) {
                        path = new File(uri.getPath()).getAbsolutePath();
                    } else path = uri.getPath();
                    Logger.info("转换后----path = " + path);
                    if (TextUtils.isEmpty(path)) {
                        ToastUtil.showShortToast(context, R.string.error_update_);
                        return;
                    }
                    File file = new File(path);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
                        installIntent.setAction(Intent.ACTION_VIEW);
                        // setFlags replaces all earlier flags, so it must run before addFlags, or
                        // the read grant would be wiped out.
                        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        installIntent.setDataAndType(contentUri,
                                "application/vnd.android.package-archive");
                    } else {
                        installIntent.setAction(Intent.ACTION_VIEW);
                        installIntent.setDataAndType(Uri.fromFile(file),
                                "application/vnd.android.package-archive");
                        // NEW_TASK is needed because a receiver's context is not an Activity.
                        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(installIntent);
                } else {
                    ToastUtil.showShortToast(context, R.string.error_update_);
                }
            }
        } catch (Exception e) {
            // Every failure in the whole handler, including a null action or cursor, is logged and
            // reported with the same toast.
            Logger.logThrowable(e);
            ToastUtil.showShortToast(context, R.string.error_update_);
        }
    }
}
