/*
 * Saves an image URL into the app's image cache directory in the background and toasts the
 * outcome. doInBackground drops any query string, copies from the image loader's disc cache when a
 * readable entry exists and otherwise downloads the image; writeToFile does the copy and sets
 * resultCode and savedPath. The toast depends only on resultCode and savedPath, not on the
 * returned ApiResult.
 */
package com.ixsatia.teacherhelper.net;

import android.content.Context;
import android.text.TextUtils;

import com.ixsatia.teacherhelper.R;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;
import com.ixsatia.teacherhelper.util.IoUtils;
import com.ixsatia.teacherhelper.util.StorageUtils2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 保存图片
 * Asynchronous download and save image to external storage
 */
public final class SaveImageTask extends DialogAsyncTask {

    private String url;
    /**
     * Becomes 10000 only after writeToFile has copied the whole stream; every other path leaves it
     * at 10001.
     */
    private int resultCode = 10001;
    private String savedPath;

    public SaveImageTask(Context context) {
        super(context, true, false);
    }

    @Override
    protected ApiResult doInBackground(Object... params) {
        ApiResult result = null;
        url = (String) params[0];
        if (TextUtils.isEmpty(url)) {
            resultCode = 10001;
            // An empty URL returns an empty ApiResult; every other path returns null, and onResult
            // decides the toast by resultCode either way.
            return new ApiResult();
        }
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));//url中有？#的话文件扩展名会有问题
        }
        File cachedImage = ImageLoaderHelper.imageLoader.getDiscCache().get(url);

        try {
            if (cachedImage != null && cachedImage.exists() && cachedImage.canRead()) {
                InputStream cachedImageStream = new FileInputStream(cachedImage);
                try {
                    writeToFile(cachedImageStream);
                } finally {
                    IoUtils.closeQuietly(cachedImageStream);
                }
            } else {
                InputStream httpImageStream = com.net.http.HttpClient.get(url).call().execute().body().byteStream();
                try {
                    writeToFile(httpImageStream);
                } finally {
                    IoUtils.closeQuietly(httpImageStream);
                }
            }
        } catch (Exception e) {
            // Read and download errors are only logged, so resultCode stays unchanged and the
            // failure toast is shown.
            Logger.logThrowable(e);
        }
        return result;
    }

    /**
     * 保存图片到文件
     */
    private void writeToFile(InputStream inputStream) {
        BufferedOutputStream out = null;
        try {
            // 文件名
            String fileName = "";
            int lastPos = url.lastIndexOf("/");//注意没有/时为-1
            if (lastPos >= 0) {
                // The name keeps its leading slash, e.g. "/a.jpg"; File(dir, name) still resolves
                // it inside dir.
                fileName = url.substring(lastPos);
            } else {
                fileName = url;
            }
            File dir = StorageUtils2.getImageCacheDir(context);

            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            File file = new File(dir, fileName);
            // savedPath is set before the file is created, but it is shown only once resultCode
            // reaches 10000.
            savedPath = file.getPath();
            if (!file.exists() && !file.createNewFile()) {
                return;
            }
            // FileOutputStream truncates an existing file, so saving an image with the same name
            // overwrites it.
            out = new BufferedOutputStream(new FileOutputStream(file));

            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1; the caller closes the input
            // stream, and finally closes this output stream.
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            resultCode = 10000;

        } catch (Exception e) {
            // 保存失败，resultCode 保持不变
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((ApiResult) result);
    }

    @Override
    protected void onResult(ApiResult result) {
        super.onResult(result);
        if (resultCode == 10000) {
            ToastUtil.showLongToast(context, String.format(context.getResources().getString(R.string.save_image_success_format), savedPath));
        } else {
            ToastUtil.showShortToast(context, context.getResources().getString(R.string.save_image_fail));
        }
    }
}
