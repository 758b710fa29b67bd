/*
 * Submits a like or unlike and reports the new like count and liker list through a ResultListener.
 * submit sends the object id, the operation type, and fixed child and user values, with this
 * object as its own response callback. The reply therefore arrives in onSuccess, onError or
 * onNoNetwork, and each failure path gives the listener null.
 */
package com.ixsatia.teacherhelper.network;

import android.content.Context;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.ixsatia.teacherhelper.span.ResultListener;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * <p>
 *     点赞请求
 * </p>
 */

public final class PraiseRequest extends DialogHttpCallback {

    /**
     * These are sent unchanged with every submit: user type 1 and child id 0.
     */
    private int userType = 1;
    private String childId = "0";
    private Map params;

    private int praiseObjId;
    private int praiseType;
    private ResultListener listener;

    public PraiseRequest(Context context, int praiseId, int operation, ResultListener listener) {
        // The second argument turns on the progress dialog, which onSuccess closes with
        // dismissDialog after the listener has been called.
        super(context, true, false);
        this.praiseObjId = praiseId;
        this.praiseType = operation;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response, Call call, Response response1) {
        super.onSuccess(response, call, response1);
        ApiResult apiResult = ResponseParser.parseResponse(response);

        if (null != apiResult && apiResult.code != 10001 && null != apiResult.data) {
            Logger.info("点赞结果---" + apiResult.data.toString());
            try {
                JSONObject jsonObject = (JSONObject) apiResult.data;
                int praiseNum = jsonObject.getInt("praiseNum");
                String praiseUserInfos = jsonObject.getString("praiseUserInfos");

                // The result is reshaped for the listener: data becomes the praiseUserInfos string
                // and status becomes the new count, so a reply with praiseNum 5 arrives with
                // status 5.
                apiResult.data = praiseUserInfos;
                apiResult.status = praiseNum;

                if (listener != null) {
                    listener.onResult(apiResult);
                }
            } catch (Exception e) {
                Logger.logThrowable(e);
                if (listener != null) {
                    listener.onResult(null);
                }
            }
        } else {
            if (listener != null) {
                listener.onResult(null);
            }
        }
        dismissDialog();
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        if (listener != null) {
            listener.onResult(null);
        }
    }

    @Override
    public void onNoNetwork() {
        super.onNoNetwork();
        if (listener != null) {
            listener.onResult(null);
        }
    }

    /**
     * 提交点赞操作
     */
    public final void submit() {
        if (params == null) {
            // The map is created once and reused; each submit overwrites the same four keys with
            // the current values.
            params = new HashMap(4);
        }
        params.put("praiseObjId", praiseObjId);
        params.put("childId", childId);
        params.put("userType", userType);
        params.put("type", praiseType);

        HttpHelper.getJson(context, "sns/client/LikeOrCancel.do", params, this);
    }
}
