/*
 * Handles the knowledge-type reply that ConfigLoader requests. For a reply with code 10000 and
 * data, the list string is deserialized into HealthKnowledgeType rows and querytime is stored for
 * the next request. A non-empty list is then saved by KnowledgeTypeSaveTask in the background. Any
 * exception during parsing is logged and the reply dropped.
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

final class KnowledgeTypeCallback extends DialogHttpCallback {

    final ConfigLoader loader;

    KnowledgeTypeCallback(ConfigLoader loader, final Context mContext) {
        super(mContext, false, false);
        this.loader = loader;
    }

    @Override
    public final void onSuccess(String result, Call call, Response response) {
        super.onSuccess(result, call, response);

        if (result != null && !result.isEmpty()) {
            try {
                ApiResult apiResult = ResponseParser.parseResponse(result);
                if (apiResult != null && apiResult.code == 10000 && apiResult.data != null) {
                    JSONObject data = (JSONObject) apiResult.data;
                    // getString throws when the data has no list field; the catch below takes it,
                    // and querytime is then left unchanged.
                    String listJson = data.getString("list");
                    if (!TextUtils.isEmpty(listJson)) {
                        // Stored only when the list string is non-empty, under the key that
                        // ConfigLoader reads; the reply field here is lowercase querytime.
                        PrefsHelper.putLong2("knowledge_type_querytime", data.getLong("querytime"));
                        List list = (List) new Gson().fromJson(listJson, new KnowledgeTypeListType(loader).getType());
                        if (list != null && !list.isEmpty()) {
                            new KnowledgeTypeSaveTask(loader, MyApplication.getInstance()).execute(list);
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
