/*
 * Holds a DialogHttpCallback, built in the constructor with its loading dialog turned off, that
 * turns a version-check reply into an UpdateInfo for UpdateCallback. Success, HTTP error and no
 * network each call onUpdateInfo once, and null means no usable update data.
 */
package com.ixsatia.teacherhelper.network;

import android.content.Context;
import android.text.TextUtils;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.google.gson.Gson;
import com.ixsatia.teacherhelper.bean.UpdateInfo;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 *更新注入
 */
public final class UpdateChecker {

    /**
     * context
     */
    public Context context;
    /**
     * request
     */
    public DialogHttpCallback request;
    /**
     * 回调
     */
    UpdateCallback callback;
    /**
     * 是否显示加载中提示
     */
    private boolean showLoading = false;

    public UpdateChecker(Context ctx, UpdateCallback updateCallback) {
        this.context = ctx;
        this.showLoading = false;
        this.callback = updateCallback;

        request = new DialogHttpCallback(context, showLoading, false) {
            @Override
            public void onSuccess(String uiDisplayNeeded, Call call, Response response) {
                super.onSuccess(uiDisplayNeeded, call, response);

                UpdateInfo updateInfo = null;

                // updateInfo stays null unless the body is non-empty, parses with code 10000 and
                // non-null data, and holds a non-empty "versionInfo" string; parse errors are
                // logged and also leave it null.
                if (!TextUtils.isEmpty(uiDisplayNeeded)) {
                    ApiResult apiResult = ResponseParser.parseResponse(uiDisplayNeeded);
                    if (apiResult != null && apiResult.code == 10000 && apiResult.data != null) {
                        try {
                            String versionInfoStr = ((JSONObject) apiResult.data).getString("versionInfo");
                            updateInfo = !TextUtils.isEmpty(versionInfoStr) ? new Gson().fromJson(versionInfoStr, UpdateInfo.class) : null;
                        } catch (Exception e) {
                            Logger.logThrowable(e);
                        }
                    }
                }

                // Runs after the checks whatever their outcome, so a malformed reply reaches the
                // callback as null.
                callback.onUpdateInfo(updateInfo);

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                callback.onUpdateInfo(null);
            }

            @Override
            public void onNoNetwork() {
                super.onNoNetwork();
                callback.onUpdateInfo(null);
            }
        };
    }

    public interface UpdateCallback {
        void onUpdateInfo(UpdateInfo updateInfo);
    }

}
