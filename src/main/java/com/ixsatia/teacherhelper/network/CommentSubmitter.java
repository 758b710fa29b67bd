/*
 * Posts a comment or reply to the addComment endpoint and hands the parsed reply list to a
 * ResultListener. The constructor builds one DialogHttpCallback that is reused for every submit.
 * On success it parses the body, reads the "list" string from the data object and turns it with
 * Gson into Discuss objects, which replace apiResult.data. A failed parse, code 10001, missing
 * data, an empty list, a parse exception, an HTTP error and no network each report null, so
 * listeners must treat null as failure.
 */
package com.ixsatia.teacherhelper.network;

import android.content.Context;
import android.text.TextUtils;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.UserSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsatia.teacherhelper.bean.Discuss;
import com.ixsatia.teacherhelper.span.ResultListener;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public final class CommentSubmitter {

    ResultListener listener;
    private Context context;
    private DialogHttpCallback callback;
    private Map params;

    public CommentSubmitter(Context ctx, ResultListener resultListener) {
        this.context = ctx;
        this.listener = resultListener;

        /**
         * 定义请求回调
         */
        callback = new DialogHttpCallback(context, true, false) {

            /**
             * 请求成功
             */
            @Override
            public void onSuccess(String uiDisplayNeeded, Call call, Response response) {
                super.onSuccess(uiDisplayNeeded, call, response);
                ApiResult apiResult = ResponseParser.parseResponse(uiDisplayNeeded);
                // Only code 10001 is rejected by value; any other code with non-null data goes on
                // to parsing.
                if (apiResult == null || apiResult.code == 10001 || apiResult.data == null) {
                    if (listener != null) listener.onResult(null);
                    return;
                }

                Logger.info("评论结果---" + apiResult.data.toString());

                try {
                    // The data is cast to JSONObject; a failed cast or a missing "list" key lands
                    // in the catch below and reports null.
                    String commentsStr = ((JSONObject) apiResult.data).getString("list");
                    //加载失败
                    if (TextUtils.isEmpty(commentsStr)) {
                        if (listener != null) listener.onResult(null);
                        return;
                    }

                    //加载成功
                    List<Discuss> temp_comments = new Gson().fromJson(commentsStr, new TypeToken<List<Discuss>>() {
                    }.getType());
                    // The listener gets the same ApiResult, with data swapped from the JSON object
                    // to a List<Discuss>.
                    apiResult.data = temp_comments;
                    if (listener != null) listener.onResult(apiResult);

                } catch (Exception e) {
                    Logger.logThrowable(e);
                    if (listener != null) listener.onResult(null);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                //加载失败
                if (listener != null) listener.onResult(null);
            }

            @Override
            public void onNoNetwork() {
                super.onNoNetwork();
                //加载失败
                if (listener != null) listener.onResult(null);
            }
        };

    }


    /**
     * 提交评论或回复
     *
     * @param params 依次为 commentObjId、replyId、replyUserId、replyUserPhone、replyChildId、content、type
     */
    public void submit(Object[] params) {
        // The map is reused across submits, and each call overwrites every key it sets.
        if (this.params == null) {
            this.params = new HashMap(16);
        }

        // An array with fewer than seven entries throws ArrayIndexOutOfBoundsException here,
        // before any request is sent.
        this.params.put("commentObjId", params[0]);// 资源Id
        this.params.put("replyId", params[1]);// 回复Id

        // 评论
        this.params.put("authorId", UserSession.userId);//评论人ID
        this.params.put("authorPhone", UserSession.userTel); //评论人手机

        // The author's child id is always sent as "0"; only the reply side takes its child id from
        // params.
        this.params.put("childId", "0"); //评论人子ID

        // 回复
        this.params.put("replyUserId", params[2]);// 回复人ID
        this.params.put("replyUserPhone", params[3]);// 回复人手机号

        this.params.put("replyChildId", params[4]);//回复人子ID

        this.params.put("content", params[5]);// 内容
        this.params.put("type", params[6]);// 类型
        this.params.put("commentsType", "0");
        // 评论类型
        int comType = (int) params[6];
        // params[6] must be an Integer for the cast above; type 3 sends commentType 0 and any
        // other type sends 1, so type 2 gives 1.
        if (comType == 3) {
            this.params.put("commentType", 0);
        } else {
            this.params.put("commentType", 1);
        }

        HttpHelper httpHelper = new HttpHelper();
        httpHelper.getJson(context, "sns/client/addComment.do", this.params, callback);
    }

}
