/*
 * Resets a user's password using an SMS verification code. The phone number comes from the
 * launching intent, and the code and new password come from three input fields. On confirm, the
 * input is checked in order: the code must be exactly four digits, the password must pass
 * InputUtils, and the confirmation must match. Only then are the phone number, code and password
 * posted as JSON to the password-update endpoint. The reply is parsed into an ApiResult, where
 * code 0 closes the screen and any other code shows the server's data as a toast.
 */
package com.ixsatia.teacherhelper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.InputUtils;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.network.RequestParams;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 文件名：重置密码
 */
public class ResetPwdActivity extends BaseActivity {

    // 电话变量Key
    public static String TELEPHONE_EXTRA = "Telephone";

    /**
     * The entered values are read into the string fields on each confirm click.
     */
    private EditText verificationCodeEt;
    private String verificationCode;
    private EditText loginPwdEt;
    private String loginPwd;
    private EditText surePwdEt;
    private String surePwd;
    private String telephone;

    /**
     * Created on the first valid submit and reused for later submits.
     */
    private DialogHttpCallback resetCallback;
    /**
     * Kept between submits; the same three keys are put again each time.
     */
    private RequestParams requestParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_reset_pwd);
        titleView.setText(R.string.reset_password);
        verificationCodeEt = (EditText) findViewById(R.id.edt_verification_code);
        loginPwdEt = (EditText) findViewById(R.id.edt_login_pwd);
        surePwdEt = (EditText) findViewById(R.id.edt_sure_pwd);
        findViewById(R.id.a_reset_pwd_btn_confirm).setOnClickListener(this);

        // A missing or empty phone extra becomes "", so the request is still sent with an empty
        // user name.
        telephone = getIntent().getStringExtra(TELEPHONE_EXTRA);
        if (TextUtils.isEmpty(telephone)) {
            telephone = "";
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.a_reset_pwd_btn_confirm) {
            // Values are trimmed, so leading or trailing spaces in the code or passwords are not
            // sent.
            verificationCode = verificationCodeEt.getText().toString().trim();
            loginPwd = loginPwdEt.getText().toString().trim();
            surePwd = surePwdEt.getText().toString().trim();

            // isInfoRight records a failed code check, so the password checks are skipped after
            // the single toast about the code.
            boolean isInfoRight = true;
            if (TextUtils.isEmpty(verificationCode)) {
                isInfoRight = false;
                ToastUtil.showShortToast(this,
                        getString(R.string.error_input_verification));
            } else if (!verificationCode.matches("[\\d]{4}")) {//输入的验证码有误
                // matches requires the whole string to be four digits: "0123" passes, while "123"
                // and "12345" fail.
                isInfoRight = false;
                ToastUtil.showShortToast(this,
                        getString(R.string.error_input_verification_fail_info));
            }
            // checkPasswordInput is given this activity as context and is only reached once the
            // code check has passed.
            if (isInfoRight && InputUtils.checkPasswordInput(this, loginPwd)) {
                // The confirmation must equal the trimmed password exactly. Otherwise the
                // error_not_same toast is shown and nothing is sent.
                if (surePwd.equals(loginPwd)) {
                    if (resetCallback == null) {
                        resetCallback = new DialogHttpCallback(this, true, false) {
                            @Override
                            public final void onSuccess(String string, Call call, Response response) {
                                super.onSuccess(string, call, response);

                                // The reply text is turned into a UTF-8 byte stream because the
                                // parser reads from a stream.
                                ApiResult result = ResponseParser.parseStatus(new java.io.ByteArrayInputStream(
                                        string.getBytes(java.nio.charset.StandardCharsets.UTF_8)));

                                // A reply that cannot be parsed gives null, which is shown as a
                                // general find-back-password error.
                                if (result == null) {
                                    ToastUtil.showShortToast(ResetPwdActivity.this,
                                            R.string.error_find_back_pwd);
                                } else if (result.code == 0) {// 成功
                                    ToastUtil.showShortToast(ResetPwdActivity.this,
                                            R.string.modify_success);
                                    finish();
                                } else {
                                    // For a non-zero code, the text of result.data is shown as the
                                    // error message.
                                    ToastUtil.showShortToast(ResetPwdActivity.this,
                                            result.data.toString());
                                }

                            }

                            @Override
                            public final void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                            }
                        };
                    }
                    if (requestParams == null) {
                        requestParams = new RequestParams();
                    }
                    requestParams.put("UserName", telephone);
                    requestParams.put("SMSCode", verificationCode);
                    requestParams.put("newPwd", loginPwd);
                    requestParams.debugPrint();

                    // The request goes to the UserInfo_UpdatePassword method with the shared
                    // callback, which handles both success and error.
                    HttpHelper.postJsonToPath(
                            this,
                            "http://beta.app.example/V_1_1_0/Notification.asmx/",
                            "UserInfo_UpdatePassword", requestParams,
                            resetCallback);
                } else {
                    ToastUtil.showShortToast(this, R.string.error_not_same);
                }
            }
        }
        // The base class click handling runs after the check, for every clicked view.
        super.onClick(view);
    }
}
