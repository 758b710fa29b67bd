/*
 * Logs a user in and reports the outcome through LoginCallback. The constructor builds a
 * DialogHttpCallback that interprets the server reply. login sends the user name and the hashed
 * password through HttpHelper.getJson, using that callback. On success the staff record is saved
 * to UserSession before the caller is notified, so the caller can read it from there.
 */
package com.ixsatia.teacherhelper.network;

import android.content.Context;
import android.text.TextUtils;

import com.zalvibex.baselibrary.bean.StaffInfo;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.UserSession;
import com.google.gson.Gson;
import com.ixsatia.teacherhelper.util.AppUtils;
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
 *     登录请求
 * </p>
 */

public final class LoginRequest {
    private Context context;
    private boolean cacheEnabled;
    private boolean showProgress;
    LoginCallback callback;

    private DialogHttpCallback requestCallback;

    public LoginRequest(Context context, boolean showProgress, boolean cacheEnabled, LoginCallback callback) {
        this.context = context;
        this.cacheEnabled = cacheEnabled;
        this.showProgress = showProgress;
        this.callback = callback;

        // A network error or no network both end in onLoginResult(null), which is the same value
        // used for an empty or unparsable response.
        requestCallback = new DialogHttpCallback(context, showProgress, cacheEnabled) {
            @Override
            public void onSuccess(String response, Call call, Response response1) {
                super.onSuccess(response, call, response1);
                if (TextUtils.isEmpty(response)) {
                    LoginRequest.this.callback.onLoginResult(null);
                    return;
                }

                try {
                    ApiResult apiResult = ResponseParser.parseResponse(response);
                    if (apiResult != null) {
                        // Code 10000 counts as success only if data holds a non-empty staffInfo
                        // string; otherwise the code is rewritten to 10001 so the caller sees a
                        // failure. Any other code is passed on untouched.
                        if (apiResult.code == 10000) { // 登录成功
                            if (apiResult.data != null) {
                                JSONObject obj = (JSONObject) apiResult.data;
                                String staffInfo = obj.getString("staffInfo");
                                if (!TextUtils.isEmpty(staffInfo)) {
                                    StaffInfo userInfo = new Gson().fromJson(staffInfo, StaffInfo.class);
                                    UserSession.saveStaffInfo(userInfo);
                                } else {
                                    apiResult.code = 10001;
                                }
                            } else {
                                apiResult.code = 10001;
                            }
                        }
                    }
                    // A null ApiResult from the parser is forwarded to the caller as null.
                    LoginRequest.this.callback.onLoginResult(apiResult);
                } catch (Exception e) {
                    // A cast or JSON error lands here, for example data that is not a JSONObject
                    // or that has no staffInfo key (getString throws in that case); it is logged
                    // and reported as null.
                    Logger.logThrowable(e);
                    LoginRequest.this.callback.onLoginResult(null);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LoginRequest.this.callback.onLoginResult(null);
            }

            @Override
            public void onNoNetwork() {
                super.onNoNetwork();
                LoginRequest.this.callback.onLoginResult(null);
            }
        };
    }

    public final void login(String userName, String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("userName", userName);
        // The password is sent as the output of md5Encrypt, while the user name is sent as given.
        params.put("password", AppUtils.md5Encrypt(password));
        HttpHelper.getJson(context, "teacherlogin/client/login.do", params, requestCallback);
    }

    public interface LoginCallback {
        /**
         * 登录回调
         *
         * @param apiResult {@link com.ixsatia.teacherhelper.net.ApiResult}
         */
        void onLoginResult(ApiResult apiResult);
    }
}
