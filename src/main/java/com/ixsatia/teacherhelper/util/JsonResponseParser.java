/*
 * Turns a raw server response into an ApiResult and, for list responses, into typed beans.
 * parseResponse maps the server code to 10000 or 10001, keeps desc as payload, and parses body as
 * a JSONObject. As a side effect, any non-empty session inside body is saved to preferences, which
 * HttpHelper sends back on later requests. parseList runs parseResponse and deserializes the array
 * under the list key with Gson, returning null whenever a step fails.
 */
package com.ixsatia.teacherhelper.util;

import android.text.TextUtils;

import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.PrefsHelper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixsatia.teacherhelper.net.ApiResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * json 响应解析器
 */
public final class JsonResponseParser<T> {

    /**
     * parseList reads the array stored under this key inside the response body.
     */
    private String defaultListKey = "list";

    public JsonResponseParser() {
    }

    /**
     * 解析服务端返回的JSON
     */
    private static ApiResult parseResponse(Object result) {
        ApiResult apiResult = new ApiResult();
        // A null response gives code 10001 with no payload or data.
        if (null == result) {
            apiResult.code = 10001;
        } else {
            try {
                JSONObject resultJson = new JSONObject(result.toString());
                // getInt throws when code is missing or not numeric; the catch below then turns
                // the result into 10001.
                int code = resultJson.getInt("code");
                Logger.info("操作结果码 code=" + code);
                // For example, a server code of 1000 becomes 10000, while 0 or any other value
                // becomes 10001.
                if (code == 1000) {
                    apiResult.code = 10000;
                } else {
                    apiResult.code = 10001;
                }
                if (resultJson.has("desc")) {
                    apiResult.payload = resultJson.getString("desc");
                }
                String body = "";
                if (resultJson.has("body")) {
                    body = resultJson.getString("body");
                }
                // An empty body, or the texts "null", "{}" or "[]", leaves data null, so a later
                // list parse returns null rather than an empty list.
                if (!TextUtils.isEmpty(body) && !"null".equals(body) && !"{}".equals(body) && !"[]".equals(body)) {
                    JSONObject json = new JSONObject(body);
                    apiResult.data = json;
                    // 获取本次会话ID
                    if (json.has("session")) {
                        String session = json.getString("session");
                        if (!TextUtils.isEmpty(session) && !"null".equalsIgnoreCase(session)) {
                            // The session is saved only when it is non-empty and not "null" in any
                            // letter case; otherwise the previously saved session stays in use.
                            PrefsHelper.putString2("session", session);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logThrowable(e);
                // This overrides a 10000 already set above, so a success code followed by an
                // unparsable body still reports 10001.
                apiResult.code = 10001;
            }
        }
        return apiResult;
    }

    /**
     * 解析响应实体列表
     */
    private static List parseListByKey(Object result, Class clazz, String key) {
        // The result is null on failure, on a missing key or on an empty value, so callers must
        // null-check it.
        List finalBeanList = null;
        ApiResult apiResult = parseResponse(result);
        if (apiResult.code != 10001 && apiResult.data != null) {
            try {
                // getString throws when the key is absent, and a value that is not an array fails
                // at getAsJsonArray; both are logged and yield null.
                String json = ((JSONObject) apiResult.data).getString(key);
                if (!TextUtils.isEmpty(json)) {
                    List beanList = new ArrayList();
                    JsonParser parser = new JsonParser();
                    JsonArray Jarray = parser.parse(json).getAsJsonArray();
                    for (JsonElement obj : Jarray) {
                        // Each array element is mapped separately onto clazz, so an element that
                        // does not fit aborts the whole list.
                        Object cse2 = new Gson().fromJson(obj, clazz);
                        beanList.add(cse2);
                    }
                    finalBeanList = beanList;
                }
            } catch (Exception e) {
                Logger.logThrowable(e);
            }
        }
        return finalBeanList;
    }

    /**
     * 解析响应实体列表
     *
     * @param result 回传信息
     * @param clazz  实体所属类
     */
    public final List<T> parseList(Object result, Class<T> clazz) {
        return parseListByKey(result, clazz, defaultListKey);
    }
}
