/*
 * Uploads one local image, optionally shrinking it first, and reports the parsed reply through an
 * UploadCallback. upload validates the path, may call compressImage to write a JPEG copy into the
 * app cache, and hands the chosen file to HttpHelper; each response path then deletes that copy
 * before notifying the caller. A reply whose code is 10000 has its data rewritten by extractImages
 * to the images string, which is also kept in the shared uploadedImages field of the lazily
 * created singleton.
 */
package com.ixsatia.teacherhelper.net;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixsatia.teacherhelper.MyApplication;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.PrefsHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 图片上传
 *
 */
public final class ImageUploader {

    private static ImageUploader instance;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static ImageUploader getInstance() {
        if (instance == null) {
            instance = new ImageUploader();
        }
        return instance;
    }

    /**
     * When called from upload, requestCode echoes the caller's value, and apiResult is null when
     * the file is unusable, the request fails or there is no network.
     */
    public interface UploadCallback {
        void onResult(ApiResult apiResult, int requestCode);
    }

    /**
     * 上传一张图片，开启压缩时先压缩，压缩失败则上传原图
     */
    public void upload(final int requestCode, final String imagePath, int mode, UploadCallback callback) {
        File originalFile = null; //原始图片
        File compressFile = null; //压缩后图片
        if (!TextUtils.isEmpty(imagePath)) {
            String targetImagePath = imagePath.replace("file://", "");
            originalFile = new File(targetImagePath);
        }

        // A null, missing or directory path fails at once: the callback runs synchronously with a
        // null result and no request is sent.
        if (originalFile == null || !originalFile.exists() || originalFile.isDirectory()) {
            if (callback != null) {
                callback.onResult(null, requestCode);
            }
        } else {

            if (PrefsHelper.getBoolean2("is_picture_compress")) {
                // compressImage only catches IOException, so a NullPointerException, such as one
                // from a null result of compressToFile, is caught here instead; either way
                // compressFile stays null and the original is uploaded.
                try {
                    compressFile = compressImage(originalFile);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if (compressFile != null) {
                    Logger.info("上传 压缩图。。。。");
                    originalFile = compressFile;
                } else {
                    Logger.info("压缩失败，上传 原图。。。。");
                }
            } else {
                Logger.info("压缩失败，上传 原图。。。。");
            }

            final UploadCallback uploadListener = callback;
            // Final copy for the anonymous callback; only this compressed copy is ever deleted,
            // never the caller's original file.
            final File uploadedCompressFile = compressFile;
            HttpHelper httpHelper = new HttpHelper();
            httpHelper.uploadFile(MyApplication.getInstance(), originalFile, 1, mode, new DialogHttpCallback() {
                @Override
                public void onSuccess(String body, Call call, Response response) {
                    super.onSuccess(body, call, response);
                    // The compressed copy is removed as soon as any reply arrives, so cache files
                    // do not pile up; the same cleanup repeats in onError and onNoNetwork.
                    if (uploadedCompressFile != null) {
                        uploadedCompressFile.delete();
                    }
                    ApiResult result = ResponseParser.parseResponse(body);
                    // Only a reply with code 10000 gets its data rewritten to the images string;
                    // other replies are forwarded as parsed, and a null parse result is forwarded
                    // as null.
                    if (result != null && result.code == 10000) {
                        if (result.data != null) {
                            uploadedImages = extractImages(result.data);
                        } else {
                            uploadedImages = "";
                        }
                        result.data = uploadedImages;
                    }
                    if (uploadListener != null) {
                        uploadListener.onResult(result, requestCode);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception errorMessage) {
                    super.onError(call, response, errorMessage);
                    if (uploadedCompressFile != null) {
                        uploadedCompressFile.delete();
                    }
                    if (uploadListener != null) {
                        uploadListener.onResult(null, requestCode);
                    }
                }

                @Override
                public void onNoNetwork() {
                    super.onNoNetwork();
                    if (uploadedCompressFile != null) {
                        uploadedCompressFile.delete();
                    }
                    if (uploadListener != null) {
                        uploadListener.onResult(null, requestCode);
                    }
                }
            });
        }
    }

    /**
     * 调整图片到指定尺寸
     *
     * @param f  原图
     * @return 压缩后的图片，失败时为 null
     */
    private static File compressImage(File f) {
        // Stays null when compression throws IOException; the logging below runs only after
        // compressToFile has returned.
        File file = null;
        try {
            long uploadTime = System.currentTimeMillis();

            int width = PrefsHelper.getInt2("picture_compress_width");
            int height = PrefsHelper.getInt2("picture_compress_height");
            int quality = PrefsHelper.getInt2("picture_compress_quality");

            Compressor compressor = new Compressor(MyApplication.getInstance());
            compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
            compressor.setDestinationDirectoryPath(MyApplication.getInstance().getCacheDir().getAbsolutePath());
            // A stored value of 0 leaves the Compressor's own default for that setting untouched.
            if (width != 0) {
                compressor.setMaxWidth(width);
            }
            if (height != 0) {
                compressor.setMaxHeight(height);
            }
            if (quality != 0) {
                compressor.setQuality(quality);
            }

            String filename = f.getName();
            // The output path is the app cache directory plus a time prefix and the original name,
            // e.g. ".../cache/compress_1700000000000_a.jpg".
            file = compressor.compressToFile(f, "compress_" + uploadTime + "_" + filename);
            Logger.info("upload time........" + (System.currentTimeMillis() - uploadTime));
            Logger.info("file.length==========" + f.length() + "  originalFile.getPath()==" + f.getPath());
            Logger.info("compressFile.length==========" + file.length() + "  compressFile.getPath()==" + file.getPath());
        } catch (IOException e) {
            Logger.logThrowable(e);
        }
        return file;
    }

    /**
     * Written by upload's success path and by ImageUploadAdapter, so it holds the latest extracted
     * images string for the whole singleton.
     */
    String uploadedImages;

    /**
     * 从返回数据中取出 images 字段
     */
    static String extractImages(Object data) {
        String imagesFilename;
        try {
            // Any failure, such as data not being a JSONObject or lacking an images key, yields an
            // empty string and a logged throwable instead of an exception.
            imagesFilename = ((JSONObject) data).getString("images");
        } catch (Exception e) {
            imagesFilename = "";
            Logger.logThrowable(e);
        }
        return imagesFilename;
    }
}
