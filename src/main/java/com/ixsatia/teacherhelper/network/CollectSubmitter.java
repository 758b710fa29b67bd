/*
 * Sends a collect-or-uncollect request for one item and reports the outcome through toasts and an
 * optional ResultCallback. The object is itself the HTTP callback passed to HttpHelper.getJson, so
 * the base class drives the loading dialog while onSuccess parses the body with ResponseParser.
 * Only code 10000 counts as success. Network failures and errors show the failure toast and do not
 * call ResultCallback.
 */
package com.ixsatia.teacherhelper.network;

import android.content.Context;
import android.text.TextUtils;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 提交收藏
 */
public final class CollectSubmitter extends DialogHttpCallback {
    ResultCallback callback;
    private Map params;
    /**
     * reqType
     * 请求类型
     */
    private int reqType;
    /**
     * 收藏类型
     * 1 文章，其他为服务包
     */
    private int targetType = 1;
    /**
     * articleId
     * servicePackId
     */
    private long id;
    private String requestUrl;
    private ApiResult apiResult;

    /**
     * targetType is set to 1 here, so submit() uses the article endpoint and the articleId key.
     */
    public CollectSubmitter(Context ctx, long id, int reqType, ResultCallback callback) {
        super(ctx, true, false);
        this.id = id;
        this.reqType = reqType;

        //文章
        this.targetType = 1;

        this.apiResult = new ApiResult();
        this.callback = callback;
    }

    @Override
    public void onSuccess(String uiDisplayNeeded, Call call, Response response) {
        super.onSuccess(uiDisplayNeeded, call, response);

        // An empty body returns quietly, with no toast and no callback.
        if (TextUtils.isEmpty(uiDisplayNeeded)) return;

        ApiResult apiResult = ResponseParser.parseResponse(uiDisplayNeeded);
        // A failed parse or any code other than 10000 shows the failure toast and skips the
        // callback.
        if (apiResult == null || apiResult.code != 10000) {
            ToastUtil.showShortToast(context, R.string.operation_fail);
            return;
        }

        ToastUtil.showShortToast(context, R.string.operation_success);
        if (callback != null) {
            callback.onResult(apiResult);
        }


    }

    @Override
    public void onFailure(Call call, IOException e) {
        super.onFailure(call, e);
        ToastUtil.showShortToast(context, R.string.operation_fail);
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        ToastUtil.showShortToast(context, R.string.operation_fail);
    }

    /**
     * 提交收藏和取消收藏
     */
    public void submit() {
        // The map is kept between calls, so a repeat submit overwrites the same keys; reqType is
        // sent as given.
        if (params == null) {
            params = new HashMap(3);
        }

        params.put("userId", UserSession.userId);
        params.put("reqType", reqType);
        if (targetType == 1) {
            requestUrl = "collection/client/collectOrUncollect.do";

            params.put("articleId", id);
        } else {
            requestUrl = "collection/client/serviePackCollectOrUncollect.do";

            params.put("servicePackId", id);
        }

        HttpHelper httpHelper = new HttpHelper();
        httpHelper.getJson(context, requestUrl, params, this);
    }

    public interface ResultCallback {
        void onResult(ApiResult result);
    }

}
