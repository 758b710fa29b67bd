/*
 * Lets the user choose a new login name and save it. A text watcher checks each edit against the
 * allowed pattern, shows or hides the save menu, and colours the tip text. Tapping save runs
 * menu(), which copies the input into newLoginName and opens a confirmation dialog. Confirming
 * sends an "UpdateUserName" request with the user id and the new name. When the server returns
 * code 0, the name is written to UserSession.displayName, result 2008 is set and the screen
 * closes.
 */
package com.ixsatia.teacherhelper;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.network.RequestParams;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.widget.NameConfirmDialog;

import okhttp3.Call;

/**
 * 设置登录名
 */
public class SetLoginNameActivity extends BaseActivity {
    private EditText nameInput;
    private TextView tipsView;
    /**
     * Set only in menu() and read later by the success callback, so the saved name is the text at
     * the moment save was tapped, not the live input.
     */
    String newLoginName;
    /**
     * Built on the first confirmation and reused for every later one.
     */
    private DialogHttpCallback updateCallback;
    /**
     * Created once with the user id; only "UserName" is replaced on each confirmation.
     */
    private RequestParams updateParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_set_login_name);
        titleView.setText(R.string.set_login_name);
        hideLoading();
        menuView.getTextView().setText(R.string.save);
        tipsView = (TextView) findViewById(R.id.a_set_login_name_tips);
        nameInput = (EditText) findViewById(R.id.a_set_login_name_edt);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    // The name must start with a letter, followed by 5 to 19 letters, digits,
                    // hyphens or underscores, so 6 to 20 characters in total. For example,
                    // "a12345" passes, while "1abcde" (leading digit) and "abcde" (only 5
                    // characters) fail. Emptying the field runs neither branch, so the menu and
                    // colour keep their last state.
                    if (!editable.toString().matches("[a-zA-Z][-\\da-zA-Z_]{5,19}")) {
                        setMenuVisible(false);
                        tipsView.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        setMenuVisible(true);
                        tipsView.setTextColor(getResources().getColor(R.color.gray));
                    }
                }
            }
        });
    }

    @Override
    protected final void menu() {
        newLoginName = nameInput.getText().toString();
        // Needed because the watcher leaves the menu visible when the field is cleared.
        if (TextUtils.isEmpty(newLoginName)) {
            ToastUtil.showShortToast(this, R.string.error_login_name);
            return;
        }
        final NameConfirmDialog nameConfirmDialog = new NameConfirmDialog(SetLoginNameActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (updateCallback == null) {
                    updateCallback = new DialogHttpCallback(SetLoginNameActivity.this, true, false) {
                        @Override
                        public void onSuccess(String response, Call call, okhttp3.Response response1) {
                            super.onSuccess(response, call, response1);
                            // The response string is turned back into UTF-8 bytes because this
                            // parser reads from a stream.
                            ApiResult apiResult = ResponseParser.parseTypeValue(new java.io.ByteArrayInputStream(response.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
                            if (null == apiResult) {
                                ToastUtil.showShortToast(SetLoginNameActivity.this, R.string.operation_fail);
                            } else {
                                // The server's data text is shown as a toast whether or not the
                                // code means success.
                                ToastUtil.showShortToast(SetLoginNameActivity.this, apiResult.data.toString());
                                if (apiResult.code == 0) {
                                    UserSession.displayName = newLoginName;
                                    // Result code 2008 tells the calling screen that the login
                                    // name changed.
                                    setResult(2008);
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, okhttp3.Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    };
                }
                if (updateParams == null) {
                    updateParams = new RequestParams();
                    updateParams.put("UserId", UserSession.userId);
                }
                updateParams.put("UserName", newLoginName);
                new HttpHelper().getJson(SetLoginNameActivity.this, "UpdateUserName", updateParams, updateCallback);
            }
        }, newLoginName);
        nameConfirmDialog.show();
    }
}
