/*
 * Lets the user change their password. The button handler checks the old, new and confirmation
 * fields, then sends an UpdatePassword request whose reply decides whether the activity closes.
 * The callback and request parameters are created on the first valid submit and reused after that,
 * with both passwords overwritten each time. On success the password saved in the "MyLog"
 * preferences is replaced only if one was already stored, a session field is set to the new
 * password, and the activity finishes.
 */
package com.ixsatia.teacherhelper;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.InputUtils;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.network.RequestParams;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

public class UpdatePwdActivity extends BaseActivity {
	private DialogHttpCallback updateCallback;
	private RequestParams updateParams;
	private EditText originalEdit;
	private EditText newEdit;
	private EditText sureEdit;
	private String oldPwd;
	String newPwd;
	private String surePwd;
	SharedPreferences prefs;

	/**
	 * Checks stop at the first failure: an empty old password, then checkPasswordInput on the new
	 * one, then a match with the confirmation. super.onClick runs afterwards for every click,
	 * except when the old password is empty, which returns early.
	 */
	@Override
	public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.a_update_pwd_btn) {
            this.oldPwd = originalEdit.getText().toString().trim();
            this.newPwd = newEdit.getText().toString().trim();
            this.surePwd = sureEdit.getText().toString().trim();
            if (TextUtils.isEmpty(oldPwd)) {
                ToastUtil.showShortToast(this, R.string.error_input_old_pwd);
                return;
            } else if (InputUtils.checkPasswordInput(this, newPwd)) {
                if (surePwd.equals(newPwd)) {
                    if (updateCallback == null) {
                        updateCallback = new DialogHttpCallback(UpdatePwdActivity.this, true, false) {
                            @Override
                            public final void onSuccess(String response, Call call, Response r) {
                                super.onSuccess(response, call, r);
                                // The reply string is wrapped as a UTF-8 byte stream because
                                // parseStatus reads an InputStream; a null result means it could
                                // not be parsed.
                                InputStream inputStream = new java.io.ByteArrayInputStream(response.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                                ApiResult result = ResponseParser.parseStatus(inputStream);
                                if (result == null) {
                                    ToastUtil.showShortToast(UpdatePwdActivity.this, R.string.error_find_back_pwd);
                                } else if (result.code == 0) {
                                    ToastUtil.showShortToast(UpdatePwdActivity.this, R.string.modify_success);
                                    String s = prefs.getString("Pwd", null);
                                    // A saved password is only overwritten, never created, so a
                                    // user who never stored one does not get one stored now.
                                    if (!TextUtils.isEmpty(s)) {
                                        prefs.edit().putString("Pwd", newPwd).commit();
                                    }
                                    UserSession.schoolCode = newPwd;
                                    finish();
                                } else {
                                    ToastUtil.showShortToast(UpdatePwdActivity.this, result.data.toString());
                                }
                            }

                            @Override
                            public final void onError(Call call, Response r, Exception e) {
                                super.onError(call, r, e);
                            }
                        };
                    }
                    // UserId is added once, when the params are first built; later submits keep it
                    // and only replace the two passwords.
                    if (updateParams == null) {
                        updateParams = new RequestParams();
                        updateParams.put("UserId", UserSession.userId);
                    }
                    updateParams.put("oldPwd", oldPwd);
                    updateParams.put("newPwd", newPwd);
                    HttpHelper.getJson(UpdatePwdActivity.this, "UpdatePassword", updateParams, updateCallback);
                } else {
                    ToastUtil.showShortToast(this, R.string.error_not_same);
                }
            }
        }
        super.onClick(v);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_update_pwd);
		titleView.setText(R.string.update_pwd);
		originalEdit = (EditText) findViewById(R.id.a_update_pwd_original_edt);
        newEdit = (EditText) findViewById(R.id.a_update_pwd_new_edt);
        sureEdit = (EditText) findViewById(R.id.a_update_pwd_sure_edit);
        findViewById(R.id.a_update_pwd_btn).setOnClickListener(this);
        // The success callback reads this preferences file, so prefs must be set here before any
        // submit.
        prefs = getSharedPreferences("MyLog", MODE_PRIVATE);
	}
}
