/*
 * Lets the user change their bound phone number in two steps: request an SMS code for the new
 * number, then submit the old number, the new number and the code. One click handler routes clicks
 * by view id, and errors or hints appear in a tips line whose color and star icon mark whether it
 * is an error. A successful code request starts a 60-second countdown that keeps the code button
 * disabled until it ends, and onDestroy cancels that countdown. A successful update stores the new
 * number in the session and in the "MyLog" preferences, returns RESULT_OK and finishes.
 */
package com.ixsatia.teacherhelper;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

public class UpdateTelActivity extends BaseActivity{

    private ImageView starIcon;
    private TextView getCodeButton;
    private EditText originalEdit;
    String newTel;
    private EditText newEdit;
    private EditText codeEdit;
    private String code;
    private String oldTel;
    /**
     * Created in onCreate, started only after a code request succeeds, and cancelled in onDestroy.
     */
    CodeCountDownTimer countDownTimer;
    private RequestParams codeParams;
    private RequestParams updateParams;
    private DialogHttpCallback codeCallback;
    private DialogHttpCallback updateCallback;
    TextView tipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_update_bind_telephone);
        titleView.setText(R.string.update_tel);
        originalEdit = (EditText) findViewById(R.id.a_update_phone_original_edt);
        newEdit = (EditText) findViewById(R.id.a_update_phone_new_edt);
        codeEdit = (EditText) findViewById(R.id.a_update_phone_code_edt);
        getCodeButton = (TextView) findViewById(R.id.a_update_phone_get_code);
        tipsView = (TextView) findViewById(R.id.a_update_tel_tips);
        starIcon = (ImageView) findViewById(R.id.a_update_phone_iv);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.a_update_tel_btn).setOnClickListener(this);
        countDownTimer = new CodeCountDownTimer();
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops later ticks from updating the button after the activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Errors use red text and a red star; neutral hints use gray for both.
     */
    final void showTips(String tips, boolean isErrMsg) {
        tipsView.setText(tips);
        if (isErrMsg) {
            tipsView.setTextColor(getResources().getColor(R.color.red));
            starIcon.setImageResource(R.drawable.red_star);
        } else {
            tipsView.setTextColor(getResources().getColor(R.color.gray));
            starIcon.setImageResource(R.drawable.gray_star);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_update_phone_get_code:
                // Only the new number is needed to request a code; it is not trimmed, so any
                // spaces reach isValidPhone as typed.
                newTel = newEdit.getText().toString();
                if (TextUtils.isEmpty(newTel)) {
                    showTips(getString(R.string.error_update_tel_msg3), true);
                } else if (InputUtils.isValidPhone(newTel)) {
                    showTips(getString(R.string.update_tel_tips), false);
                    if (codeCallback == null) {
                        codeCallback = new DialogHttpCallback(UpdateTelActivity.this, false, false) {
                            @Override
                            public final void onSuccess(String response, Call call, Response r) {
                                super.onSuccess(response, call, r);
                                InputStream inputStream = new java.io.ByteArrayInputStream(response.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                                ApiResult result = ResponseParser.parseStatus(inputStream);
                                if (result == null) {
                                    ToastUtil.showShortToast(UpdateTelActivity.this, R.string.error_find_back_pwd);
                                } else if (result.code == 0) {
                                    ToastUtil.showShortToast(UpdateTelActivity.this, R.string.update_tel_verification_tips);
                                    // The countdown only starts after the server accepts the
                                    // request, so after a failed request the button stays
                                    // clickable.
                                    countDownTimer.start();
                                } else {
                                    Toast.makeText(UpdateTelActivity.this, result.data.toString(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public final void onError(Call call, Response r, Exception e) {
                                super.onError(call, r, e);
                            }
                        };
                    }
                    if (codeParams == null) {
                        codeParams = new RequestParams();
                    }

                    // Phone is replaced on every request, and SMSType is always sent as 2.
                    codeParams.put("Phone", newTel);
                    codeParams.put("SMSType", 2);
                    HttpHelper.getJson(UpdateTelActivity.this, "GetRegisterCode", codeParams, codeCallback);
                } else {
                    showTips(getString(R.string.error_update_tel_msg4), true);
                }
                break;
            case R.id.a_update_tel_btn:
                oldTel = originalEdit.getText().toString();
                newTel = newEdit.getText().toString();
                code = codeEdit.getText().toString();
                // Checks in order: old number present and valid, new number present and valid,
                // then a non-empty code; the first failure is shown in the tips line and nothing
                // is sent.
                if (TextUtils.isEmpty(oldTel)) {
                    showTips(getString(R.string.error_update_tel_msg2), true);
                } else if (!InputUtils.isValidPhone(oldTel)) {
                    showTips(getString(R.string.error_update_tel_msg7), true);
                } else if (TextUtils.isEmpty(newTel)) {
                    showTips(getString(R.string.error_update_tel_msg3), true);
                } else if (!InputUtils.isValidPhone(newTel)) {
                    showTips(getString(R.string.error_update_tel_msg4), true);
                } else if (TextUtils.isEmpty(code)) {
                    showTips(getString(R.string.error_update_tel_msg6), true);
                } else {
                    if (updateCallback == null) {
                        updateCallback = new DialogHttpCallback(UpdateTelActivity.this, true, false) {
                            @Override
                            public final void onSuccess(String response, Call call, Response r) {
                                super.onSuccess(response, call, r);
                                // This reply is parsed with parseTypeValue rather than
                                // parseStatus; a null result is dropped without any message.
                                ApiResult result = ResponseParser.parseTypeValue(new java.io.ByteArrayInputStream(response.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
                                if (result == null) {
                                    return;
                                } else if (result.code == 0) {
                                    // A missing message is replaced with a local success text, so
                                    // the toast always has something to show.
                                    if (result.data == null) {
                                        result.data = getString(R.string.update_success);
                                    }
                                    ToastUtil.showShortToast(UpdateTelActivity.this, result.data.toString());
                                    // Both the session phone and the session user name become the
                                    // new number, and the saved "UserName" preference is updated
                                    // to match.
                                    UserSession.userTel = newTel;
                                    UserSession.userName = newTel;
                                    getSharedPreferences("MyLog", MODE_PRIVATE).edit().putString("UserName", newTel).commit();
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                } else {
                                    // A missing failure message falls back to a local failure text
                                    // before it is shown in the tips line.
                                    if (result.data == null) {
                                        result.data = getString(R.string.update_fail);
                                    }
                                    tipsView.setText(result.data.toString());
                                    showTips(result.data.toString(), true);
                                }
                            }

                            @Override
                            public final void onError(Call call, Response r, Exception e) {
                                super.onError(call, r, e);
                            }
                        };
                    }
                    if (updateParams == null) {
                        updateParams = new RequestParams();
                        // UserId is added once, when the params are first built; each submit only
                        // replaces the old number, the new number and the code.
                        updateParams.put("UserId", UserSession.userId);
                    }
                    updateParams.put("OldTel", oldTel);
                    updateParams.put("NewTel", newTel);
                    updateParams.put("SMSCode", code);
                    HttpHelper.getJson(UpdateTelActivity.this, "UpdateUserTel", updateParams, updateCallback);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Counts down 60 seconds in one-second ticks, showing the remaining seconds on the code button
     * and keeping it unclickable until onFinish restores the label and makes it clickable.
     */
    final class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer() {
            super(60000, 1000);
        }

        @Override
        public final void onFinish() {
            getCodeButton.setText(R.string.get_verification_code);
            getCodeButton.setClickable(true);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            getCodeButton.setClickable(false);
            // Integer division drops the fraction, so 59,400 ms left shows 59.
            getCodeButton.setText(String.format(getString(R.string.count_tips), millisUntilFinished / 1000));
        }
    }
}
