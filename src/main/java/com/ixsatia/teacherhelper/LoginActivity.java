/*
 * Login screen: checks the typed user name and password, hands them to LoginRequest, and on a
 * result code of 10000 stores the credentials and session, loads page and app configs, sets the
 * user id as push alias, then fetches page guide settings before opening HomePageActivity. Text
 * watchers and focus listeners keep each field's clear icon in step with its content. A push
 * bundle received in the launching intent under "jpush" is passed on to the home page. The guide
 * request's success, error and no-network callbacks all end on the home page, so a failed guide
 * fetch never keeps the user on this screen.
 */
package com.ixsatia.teacherhelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalvibex.baselibrary.greendao.bean.GuildeBean;
import com.zalvibex.baselibrary.manager.GuildeBeanManager;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.PrefsHelper;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.net.ConfigLoader;
import com.ixsatia.teacherhelper.net.PageConfigManager;
import com.ixsatia.teacherhelper.network.LoginRequest;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity {
    EditText usernameInput;
    EditText passwordInput;
    ImageView usernameClearView;
    ImageView passwordClearView;
    /**
     * Read from the launching intent in onCreate and, when non-null, copied into the
     * HomePageActivity intent under the same "jpush" key.
     */
    Bundle jpushBundle;//极光推送的信息启动同样处理

    /**
     * Created in onCreate with the callback that drives everything after a login attempt; onClick
     * uses it when the login button is pressed.
     */
    private LoginRequest loginRequest;

    /**
     * 为引导配置填充当前用户信息并保存
     */
    private static void saveGuideBeans(List<GuildeBean> guides) {
        Logger.info("UserId:" + UserSession.schoolId);
        // Each bean is given the session's user id and org type, and its ChildId is reset to an
        // empty string, before the whole list is synced in one call.
        for (GuildeBean guide : guides) {
            guide.setUserId(UserSession.userId);
            guide.setChildId("");//初始化ChildId为空字符串
            guide.setOrgType(UserSession.orgType);
            // An empty or null schoolId gives KindId 0; otherwise schoolId is parsed as an
            // integer, e.g. "42" gives 42, and text such as "abc" makes Integer.valueOf throw
            // NumberFormatException, which this method does not catch.
            if (TextUtils.isEmpty(UserSession.schoolId)) {
                guide.setKindId(0);
            } else {
                guide.setKindId(Integer.valueOf(UserSession.schoolId));
            }
        }
        // Runs after the loop, so the manager receives the list with every bean already filled in.
        GuildeBeanManager.getInstance().syncGuides(guides);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing goes through setText, which fires the field's TextWatcher and so hides its
            // clear icon.
            case R.id.a_login_username_clear:
                userName = "";
                usernameInput.setText(userName);
                break;
            case R.id.a_login_pwd_clear:
                password = "";
                passwordInput.setText(password);
                break;
            case R.id.button_login:
                // Both values are trimmed, so input of only spaces counts as empty; they are kept
                // in fields because the login callback later saves these values to preferences.
                userName = usernameInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();
                // The user name is checked first, so with both fields empty only the user name
                // error is shown.
                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.showShortToast(this, R.string.error_input_user_name);
                } else {
                    if (TextUtils.isEmpty(password)) {
                        ToastUtil.showShortToast(this, getString(R.string.error_input_pwd));
                    } else {
                        loginRequest.login(userName, password);
                    }
                }
                break;
            case R.id.activity_login_textview_help://忘记密码
                Intent intent = new Intent(this, ForgetPwdActivity.class);
                startActivity(intent);
                break;
            // Any other view id is passed on to BaseActivity's handler.
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Prefilled from preferences in onCreate, updated by onClick, and written back to preferences
     * after a 10000 login result.
     */
    String userName;
    String password;

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onCreate(Bundle savedInstanceState) {
        // Setup goes through BaseActivity.onCreateBase instead of a direct super.onCreate call,
        // which is why the MissingSuperCall lint check is suppressed.
        super.onCreateBase(savedInstanceState);
        setContentView(R.layout.a_login);
        confirmExitOnBack = true;
        jpushBundle = getIntent().getBundleExtra("jpush");

        usernameInput = (EditText) this.findViewById(R.id.editText_username);
        passwordInput = (EditText) this.findViewById(R.id.editText_password);
        usernameClearView = (ImageView) findViewById(R.id.a_login_username_clear);
        passwordClearView = (ImageView) findViewById(R.id.a_login_pwd_clear);
        usernameClearView.setOnClickListener(this);
        passwordClearView.setOnClickListener(this);
        findViewById(R.id.button_login).setOnClickListener(this);
        findViewById(R.id.activity_login_textview_help).setOnClickListener(this);

        // The saved credentials are put into the inputs before any TextWatcher is attached, so
        // this prefill does not fire the watchers; the clear icons change only on later focus
        // changes or edits.
        userName = PrefsHelper.getString2("UserName");
        password = PrefsHelper.getString2("Pwd");
        usernameInput.setText(userName);
        // Places the cursor after the prefilled user name.
        usernameInput.setSelection(usernameInput.getText().length());
        passwordInput.setText(password);
        // Focus listeners show a field's clear icon while it is focused and non-empty, and hide it
        // when focus leaves.
        usernameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(usernameInput.getText().toString())) {
                    usernameClearView.setVisibility(View.VISIBLE);
                } else {
                    usernameClearView.setVisibility(View.INVISIBLE);
                }
            }
        });
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(passwordInput.getText().toString())) {
                    passwordClearView.setVisibility(View.VISIBLE);
                } else {
                    passwordClearView.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Text watchers react to every edit, including the setText calls in onClick, showing the
        // icon whenever the field has text and hiding it when empty, whatever the focus.
        usernameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(usernameInput.getText().toString())) {
                    usernameClearView.setVisibility(View.VISIBLE);
                } else {
                    usernameClearView.setVisibility(View.INVISIBLE);
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(passwordInput.getText().toString())) {
                    passwordClearView.setVisibility(View.VISIBLE);
                } else {
                    passwordClearView.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Null shows the generic failure toast, code 10000 runs the post-login sequence, and any
        // other code shows the payload text or, if there is none, the generic failure toast.
        loginRequest = new LoginRequest(this, true, true, new LoginRequest.LoginCallback() {
            @Override
            public void onLoginResult(ApiResult result) {
                if (result == null) {
                    ToastUtil.showShortToast(LoginActivity.this, R.string.error_login_fail);
                } else {
                    if (result.code == 10000) {
                        // Page and app configs are loaded, credentials and user info saved, and
                        // the push alias set before the guide request is sent.
                        PageConfigManager.getInstance().loadPageConfig();
                        ConfigLoader.getInstance().loadConfigs();
                        PrefsHelper.putString2("UserName", userName);
                        PrefsHelper.putString2("Pwd", password);
                        UserSession.saveUserInfo(LoginActivity.this);
                        // Binds push delivery to this user's id; the result callback ignores the
                        // outcome.
                        JPushInterface.setAlias(MyApplication.getInstance(), UserSession.userId, new TagAliasCallback() {
                            @Override
                            public void gotResult(int arg0, String arg1, Set<String> arg2) {
                            }
                        });
                        // Every path of this callback opens HomePageActivity and finishes this
                        // activity, so the login screen is not left behind it in the back stack
                        // whatever the guide request returns.
                        DialogHttpCallback mCallBack = new DialogHttpCallback(LoginActivity.this, true, false) {

                            @Override
                            public void onSuccess(String JSONString, Call call, Response response) {
                                super.onSuccess(JSONString, call, response);
                                Logger.info("JSONString:" + JSONString);
                                // This local result is the guide response and shadows the login
                                // result of the enclosing callback.
                                ApiResult result = ResponseParser.parseResponse(JSONString);
                                if (result != null) {
                                    if (result.code == 10000 && result.data != null) {
                                        JSONArray array;
                                        try {
                                            // The guide beans are read from the "list" array
                                            // inside data; a missing or non-array "list" raises
                                            // JSONException, which is printed and skipped, and the
                                            // user still reaches the home page.
                                            array = new JSONObject(result.data.toString()).getJSONArray("list");
                                            // TypeToken carries the generic List<GuildeBean> type
                                            // that Gson needs to build GuildeBean objects rather
                                            // than maps.
                                            Type type = new TypeToken<List<GuildeBean>>() {
                                            }.getType();
                                            if (array != null) {
                                                Gson gson = new Gson();
                                                List<GuildeBean> GuildeBeanList = gson.fromJson(array.toString(), type);
                                                saveGuideBeans(GuildeBeanList);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                ToastUtil.showShortToast(LoginActivity.this, R.string.error_login_success);
                                Intent it = new Intent(LoginActivity.this, HomePageActivity.class);
                                if (jpushBundle != null) {
                                    it.putExtra("jpush", jpushBundle);
                                }
                                startActivity(it);
                                finish();
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // The login success message is still shown because login itself
                                // already succeeded; only the guide fetch failed.
                                ToastUtil.showShortToast(LoginActivity.this, R.string.error_login_success);
                                Intent it = new Intent(LoginActivity.this, HomePageActivity.class);
                                if (jpushBundle != null) {
                                    it.putExtra("jpush", jpushBundle);
                                }
                                startActivity(it);
                                finish();
                            }

                            @Override
                            public void onNoNetwork() {
                                super.onNoNetwork();
                                // Same outcome as onError, after the base class's own no-network
                                // handling.
                                ToastUtil.showShortToast(LoginActivity.this, R.string.error_login_success);
                                Intent it = new Intent(LoginActivity.this, HomePageActivity.class);
                                if (jpushBundle != null) {
                                    it.putExtra("jpush", jpushBundle);
                                }
                                startActivity(it);
                                finish();
                            }

                        };
                        HttpHelper mHttpHepler = new HttpHelper();
                        // Posts with a null body to the guide configuration path; mCallBack
                        // handles the reply.
                        HttpHelper.postJsonToPath(LoginActivity.this, "https://api.example/app/",
                                "page/client/getPageGuideConfig.do", null, mCallBack);
                    } else {
                        // Non-10000 results show the payload's string form when there is one.
                        if (result.payload == null) {
                            ToastUtil.showShortToast(LoginActivity.this, R.string.error_login_fail);
                        } else {
                            ToastUtil.showShortToast(LoginActivity.this, result.payload.toString());
                        }
                    }
                }
            }
        });
    }
}
