/*
 * Parses a list response into typed objects for a subclass that overrides onDataLoaded. After the
 * base callback's own handling, the parsed ApiResult must hold a JSON object whose list entry is a
 * JSON array; Gson turns each array element into an instance of clazz.
 */
package com.ixsatia.teacherhelper.network;

import android.content.Context;
import android.text.TextUtils;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * <p>
 *     加载列表数据通用的Request
 * </p>
 */

public class JsonListRequest<T> extends DialogHttpCallback {
    private String listKey = "list";
    private Class<T> clazz;

    public JsonListRequest(Context context, boolean showDialog, Class<T> clazz) {
        super(context, showDialog, true);
        this.clazz = clazz;
    }

    @Override
    public void onSuccess(String response, Call call, Response response1) {
        super.onSuccess(response, call, response1);
        ApiResult apiResult = ResponseParser.parseResponse(response);

        // A missing result, code 10001 or absent data sends null to onDataLoaded. An empty list
        // string, or a parse or cast error, calls nothing at all, and the error is only logged.
        if (null != apiResult && apiResult.code != 10001 && null != apiResult.data) {
            try {
                JSONObject obj = (JSONObject) apiResult.data;
                String list = obj.getString(listKey);
                if (!TextUtils.isEmpty(list)) {
                    List<T> data = new ArrayList<>();
                    // An array of two objects gives a two-element List<T> in the same order, so
                    // clazz must be a type Gson can map each element to.
                    JsonArray jsonArray = new JsonParser().parse(list).getAsJsonArray();
                    Gson gson = new Gson();
                    for (JsonElement json : jsonArray) {
                        data.add(gson.fromJson(json, clazz));
                    }
                    onDataLoaded(data);
                }
            } catch (Exception e) {
                Logger.logThrowable(e);
            }
        } else {
            onDataLoaded(null);
        }
    }

    /**
     * Empty by default; subclasses override it to receive the parsed list, or null.
     */
    protected void onDataLoaded(List<T> result) {
    }
}
