/*
 * Sends the app's HTTP requests through the net client, checking network availability first and
 * calling onNoNetwork on the callback when there is none. Each request is tagged with the context
 * and carries the value saved in preferences under "session" as a header. JsonResponseParser saves
 * that value from earlier responses. The JSON variants wrap the payload in a BaseParam under its
 * body field, serialize the wrapper with Gson, post it and hand the response to the callback.
 */
package com.ixsatia.teacherhelper.util;

import android.content.Context;
import android.text.TextUtils;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.PrefsHelper;
import com.google.gson.Gson;
import com.ixsatia.teacherhelper.bean.BaseParam;

import java.io.File;

/**
 * 封装一些常用的网络请求方式
 */
public final class HttpHelper {

    /**
     * 上传文件
     */
    public static void uploadFile(Context context, File file, int positionID, int albumCategory, DialogHttpCallback callback) {
        // A null or missing file returns silently and never calls the callback, so the caller gets
        // no completion signal for that case.
        if (file == null || !file.exists())
            return;
        // Unlike the JSON methods, this path calls onNoNetwork without a null check, so callback
        // must be non-null here.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onNoNetwork();
            return;
        }
        String url = "https://www.school.example/app/upload/client/uploadFile.do";
        Logger.info(url + "?file=" + file.getPath());
        // The session saved by JsonResponseParser is passed under Ixsatia-Token. positionID and
        // albumCategory go as type and serviceType.
        com.net.http.request.PostRequest request = com.net.http.HttpClient.post(url).tag(context)
                .header("Ixsatia-Token", PrefsHelper.getString2("session"))
                .param("file", file)
                .param("type", positionID)
                .param("serviceType", albumCategory);
        // execute hands the built request to the client, and the outcome is reported through the
        // given DialogHttpCallback.
        request.execute(callback);
    }

    /**
     * 请求url
     */
    public static void getRequest(Context context, String url, DialogHttpCallback callback) {
        // A null or empty url returns without touching the callback.
        if (TextUtils.isEmpty(url)) return;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onNoNetwork();
            return;
        }
        Logger.info("url:" + url);
        com.net.http.request.GetRequest request = com.net.http.HttpClient.get(url).tag(context)
                .header("Ixsatia-Token", PrefsHelper.getString2("session"));
        request.execute(callback);
    }

    /**
     * 以请求json字符串的形式请求
     *
     * @param apiPath  请求服务地址
     * @param data 请求参数
     * @param callback 结果回调
     */
    public static void postJson(Context context, String apiPath, Object data, DialogHttpCallback callback) {
        if (TextUtils.isEmpty(apiPath)) return;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (null != callback) {
                callback.onNoNetwork();
            }
            return;
        }
        // When data is null the wrapper is still sent, with body left at whatever BaseParam gives
        // it by default.
        BaseParam bean = new BaseParam();
        if (data != null) {
            bean.body = data;
        }
        // No separator is added, so apiPath must supply everything that follows the fixed base
        // address.
        String path = "https://www.school.example/app/" + apiPath;
        // The log shows data's toString, not the serialized JSON that is actually sent.
        Logger.info(path + "?jsonStr=" + data);
        com.net.http.request.PostRequest request = com.net.http.HttpClient.post(path).tag(context)
                .header("Ixsatia-Token", PrefsHelper.getString2("session"));

        // The server receives the serialized wrapper, so data's fields appear inside its body key
        // rather than at the top level.
        request.json(new Gson().toJson(bean));
        request.execute(callback);
    }

    /**
     * 以请求json字符串的形式请求
     */
    public static void postJsonToPath(Context context, String baseUrl, String apiPath, Object data, DialogHttpCallback callback) {
        if (TextUtils.isEmpty(apiPath))
            return;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (null != callback) {
                callback.onNoNetwork();
            }
            return;
        }
        BaseParam bean = new BaseParam();
        if (data != null) {
            bean.body = data;
        }
        // baseUrl and apiPath are joined as they are; sendPostJsonRequest relies on this by
        // passing url plus "/" as the base.
        String path = baseUrl + apiPath;
        Logger.info(path + "?jsonStr=" + new Gson().toJson(bean));
        com.net.http.request.PostRequest request = com.net.http.HttpClient.post(path).tag(context)
                .header("Ixsatia-Token", PrefsHelper.getString2("session"));
        request.json(new Gson().toJson(bean));
        request.execute(callback);
    }

    /**
     * 以请求json字符串的形式请求
     */
    public static void getJson(Context context, String apiPath, Object data, DialogHttpCallback callback) {
        if (TextUtils.isEmpty(apiPath))
            return;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (null != callback) {
                callback.onNoNetwork();
            }
            return;
        }
        BaseParam bean = new BaseParam();
        if (data != null) {
            bean.body = data;
        }
        String path = "https://www.school.example/app/" + apiPath;
        Logger.info(path + "?" + new Gson().toJson(bean));
        // Like postJson, this posts the JSON wrapper to the fixed base plus apiPath; only the log
        // line differs.
        com.net.http.request.PostRequest request = com.net.http.HttpClient.post(path).tag(context)
                .header("Ixsatia-Token", PrefsHelper.getString2("session"));
        request.json(new Gson().toJson(bean));
        request.execute(callback);
    }

    /**
     * Calls a method of a .asmx web service: a JSON request to url + "/" + method.
     */
    public static void sendPostJsonRequest(Context context, String url, String method, Object data, DialogHttpCallback callback) {
        // For example, url "…/Service.asmx" and method "GetList" produce a post to
        // "…/Service.asmx/GetList".
        postJsonToPath(context, url + "/", method, data, callback);
    }

}
