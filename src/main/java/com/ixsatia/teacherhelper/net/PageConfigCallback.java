/*
 * Handles the reply for the "my" page configuration that PageConfigManager requests. For a reply
 * with code 10000 and data, querytime is stored under the manager's current query-time key and the
 * list string is deserialized into MyPageConfig rows. A non-empty list is saved by
 * PageConfigSaveTask in the background. Exceptions are logged and the reply dropped.
 */
package com.ixsatia.teacherhelper.net;

import android.content.Context;
import android.text.TextUtils;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.PrefsHelper;
import com.google.gson.Gson;
import com.ixsatia.teacherhelper.MyApplication;
import com.ixsatia.teacherhelper.util.ResponseParser;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class PageConfigCallback extends DialogHttpCallback {

    final PageConfigManager pageConfigManager;

    PageConfigCallback(PageConfigManager pageConfigManager, final Context context) {
        super(context, false, false);
        this.pageConfigManager = pageConfigManager;
    }

    @Override
    public final void onSuccess(String result, Call call, Response response) {
        super.onSuccess(result, call, response);

        if (!TextUtils.isEmpty(result)) {
            try {
                ApiResult apiResult = ResponseParser.parseResponse(result);
                if (apiResult != null && apiResult.code == 10000 && apiResult.data != null) {
                    JSONObject data = (JSONObject) apiResult.data;
                    if (data != null) {
                        long queryTime = data.getLong("querytime");
                        // Unlike the other two config callbacks, this one stores the time before
                        // the list is checked, so the time advances even when the list is empty.
                        // The key is read when the reply arrives, so it is whatever the latest
                        // loadPageConfig call set.
                        PrefsHelper.putLong2(pageConfigManager.queryTimeKey, queryTime);
                        String listJson = data.getString("list");
                        if (!TextUtils.isEmpty(listJson)) {
                            List list = (List) new Gson().fromJson(listJson, new MyPageConfigListType(pageConfigManager).getType());
                            if (list != null && !list.isEmpty()) {
                                new PageConfigSaveTask(pageConfigManager, MyApplication.getInstance()).execute(list);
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
