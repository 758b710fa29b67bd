/*
 * Starts one GET through HttpClient and lets FileHttpCallback save the body as fileName in
 * dirPath; the only feedback is a toast, for an empty URL, a failure or the saved path.
 */
package com.ixsatia.teacherhelper.net;

import android.content.Context;
import android.text.TextUtils;

import com.net.http.HttpClient;
import com.net.http.callback.FileHttpCallback;
import com.ixsatia.teacherhelper.R;
import com.zalvibex.baselibrary.util.ToastUtil;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Downloads a file (a photo, a video) into a folder and tells the user where it was saved.
 */
public final class FileDownloadTask {
    private final Context context;

    public FileDownloadTask(Context context) {
        // The application context outlives the screen, so the toasts can still show after it
        // closes.
        this.context = context.getApplicationContext();
    }

    public void download(String url, String dirPath, String fileName) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showShortToast(context, R.string.download_fail);
            return;
        }
        // The context is also used as the request tag.
        HttpClient.get(url).tag(context).execute(new FileHttpCallback(dirPath, fileName) {
            @Override
            public void onSuccess(File file, Call call, Response response) {
                // The toast names the path of the file that FileHttpCallback hands back.
                ToastUtil.showLongToast(context, context.getString(R.string.download_success_format, file.getPath()));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtil.showShortToast(context, R.string.download_fail);
            }
        });
    }
}
