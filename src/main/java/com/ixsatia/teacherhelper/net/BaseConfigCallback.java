/*
 * Handles the reply to the base-config request that ConfigLoader sends. On a usable reply it first
 * records the server's queryTime. It then parses the list string into BaseConfig rows, looks for
 * an enabled pictureConfig entry and writes its compression settings to preferences. A non-empty
 * list is handed to BaseConfigSaveTask, which writes it to the database in the background. Any
 * exception raised while parsing is caught and logged, so the reply is dropped at the point where
 * it failed.
 */
package com.ixsatia.teacherhelper.net;

import android.content.Context;
import android.text.TextUtils;

import com.zalvibex.baselibrary.greendao.bean.BaseConfig;
import com.zalvibex.baselibrary.manager.BaseConfigManager;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.PrefsHelper;
import com.google.gson.Gson;
import com.ixsatia.teacherhelper.MyApplication;
import com.ixsatia.teacherhelper.bean.PictureConfig;
import com.ixsatia.teacherhelper.util.ResponseParser;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class BaseConfigCallback extends DialogHttpCallback {

    /**
     * Passed on to the type token and save task created below.
     */
    final ConfigLoader loader;

    BaseConfigCallback(ConfigLoader loader, final Context mContext) {
        super(mContext, false, false);
        this.loader = loader;
    }

    @Override
    public final void onSuccess(String result, Call call, Response response) {
        super.onSuccess(result, call, response);

        if (result != null && !result.isEmpty()) {
            try {
                ApiResult apiResult = ResponseParser.parseResponse(result);
                // Only a reply whose code equals 10000 and that carries data is processed; any
                // other reply is ignored without a message.
                if (apiResult != null && apiResult.code == 10000 && apiResult.data != null) {
                    JSONObject data = (JSONObject) apiResult.data;
                    if (data != null) {
                        String listJson = data.getString("list");
                        if (!TextUtils.isEmpty(listJson)) {
                            // ConfigLoader sends this stored value as queryTime on its next
                            // request. It is written before the list is deserialized, so it is
                            // kept even if the Gson step below throws.
                            PrefsHelper.putLong2("my_config_queryTime", data.getLong("queryTime"));
                            List list = (List) new Gson().fromJson(listJson, new BaseConfigListType(loader).getType());

                            // These defaults are what gets written when no enabled pictureConfig
                            // exists or its content fails to parse, so compression is then turned
                            // off and the sizes and quality reset to 0.
                            boolean isCompress = false;
                            int width = 0;
                            int height = 0;
                            int quality = 0;
                            try {
                                // 查找启用的图片压缩配置，列表为null时读取本地配置
                                BaseConfig pictureConfig = null;
                                if (list != null) {
                                    for (int i = 0; i < list.size(); i++) {
                                        BaseConfig item = (BaseConfig) list.get(i);
                                        // An item counts as enabled only when its status is
                                        // present and equals 0; a null status is treated as
                                        // disabled.
                                        boolean enabled = item.getStatus() != null
                                                && item.getStatus().longValue() == 0L;
                                        // The name match ignores case, and the loop stops at the
                                        // first enabled match, so later duplicates are never used.
                                        if ("pictureConfig".equalsIgnoreCase(item.getName()) && enabled) {
                                            pictureConfig = item;
                                            break;
                                        }
                                    }
                                } else {
                                    pictureConfig = BaseConfigManager.getInstance().findConfig("pictureConfig");
                                }

                                if (pictureConfig != null) {
                                    String content = pictureConfig.getContent();
                                    if (!TextUtils.isEmpty(content)) {
                                        Logger.info("pictureConfig==========" + content);
                                        PictureConfig config = new Gson().fromJson(content, PictureConfig.class);
                                        if (config != null) {
                                            isCompress = config.isCompress;
                                            width = config.width;
                                            height = config.height;
                                            quality = config.quanty;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Logger.logThrowable(e);
                            }

                            // These writes run for any non-empty list string, including one that
                            // parses to an empty list, which therefore resets the settings to the
                            // defaults above.
                            PrefsHelper.putBoolean2("is_picture_compress", Boolean.valueOf(isCompress));
                            PrefsHelper.putInt2("picture_compress_width", width);
                            PrefsHelper.putInt2("picture_compress_height", height);
                            PrefsHelper.putInt2("picture_compress_quality", quality);
                            if (list != null && !list.isEmpty()) {
                                // Runs on DialogAsyncTask's executor with the application context;
                                // an empty or null list is never saved.
                                new BaseConfigSaveTask(loader, MyApplication.getInstance()).execute(list);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logThrowable(e);
            }
        }
    }

    @Override
    public final void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
    }
}
