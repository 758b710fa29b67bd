/*
 * Lets a teacher who forgot the password submit a phone number: it posts the number as the "Phone"
 * parameter to the GetTeacherRegisterCode method, and on status code 0 moves on to
 * ResetPwdActivity with that number. The callback and the parameter object are built on the first
 * valid tap and reused for later taps. Each tap overwrites the phone before the request goes out,
 * so onSuccess reads the most recently submitted number.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.network.RequestParams;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.InputUtils;
import com.ixsatia.teacherhelper.util.ResponseParser;

import okhttp3.Call;
import okhttp3.Response;

public class ForgetPwdActivity extends BaseActivity {

	private DialogHttpCallback requestCallback;
	private RequestParams requestParams;
	/**
	 * Set just before each request is sent and read back in onSuccess.
	 */
	private String submittedPhone;

	EditText phoneEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_forget_pwd);
		titleView.setText(R.string.forget_pwd);
		phoneEdit = (EditText) findViewById(R.id.edt_register_phone);
		findViewById(R.id.forget_pwd_btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.forget_pwd_btn_submit:
				// Nothing is sent unless InputUtils.checkPhoneInput accepts the field's text.
				if(InputUtils.checkPhoneInput(this, phoneEdit.getText().toString())) {
					if(null == requestCallback) {
						requestCallback = new DialogHttpCallback(this, false, false) {
							@Override
							public void onSuccess(String response, Call call, Response sourceResponse) {
								super.onSuccess(response, call, sourceResponse);
								// The status is parsed from the response string: the body stream
								// of sourceResponse was already read into it.
								ApiResult result = ResponseParser.parseStatus(new java.io.ByteArrayInputStream(response.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
								if(null != result) {
									if(result.code == 0) {
										// The phone passed on is the one that was submitted, not
										// the field's current text. finish() keeps Back from
										// returning to this step.
										startActivity(new Intent(ForgetPwdActivity.this, ResetPwdActivity.class)
												.putExtra(ResetPwdActivity.TELEPHONE_EXTRA, submittedPhone));
										finish();
									} else {
										// Any other code shows the server's data payload as the
										// toast text.
										ToastUtil.showShortToast(ForgetPwdActivity.this, result.data.toString());
									}
								} else {
									// A null from parseStatus means no status could be read, so a
									// generic error is shown and the user stays on this screen.
									ToastUtil.showShortToast(ForgetPwdActivity.this, R.string.error_find_back_pwd);
								}
							}

							@Override
							public void onError(Call call, Response sourceResponse, Exception e) {
								super.onError(call, sourceResponse, e);
							}
						};
					}
					if(null == requestParams) {
						requestParams = new RequestParams();
					}
					submittedPhone = phoneEdit.getText().toString();
					requestParams.put("Phone", submittedPhone);
					new HttpHelper().postJsonToPath(this, "http://beta.app.example/V_1_1_0/Notification.asmx/", "GetTeacherRegisterCode", requestParams, requestCallback);
				}
				break;
		}
		// The base class still sees every click, after the submit case has been handled.
		super.onClick(v);
	}

}
