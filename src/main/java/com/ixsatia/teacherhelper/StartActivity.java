/*
 * Runs the start screen, from showing the splash image to opening the home or login screen.
 * onCreate clears the session and records the start time. It shows the cached splash image for the
 * page id, refreshes that image config from the server when a network is present, and asks for
 * privacy consent unless it was given before. With consent, checkUpdate queries the version;
 * skipping or not needing an update posts msgLogin. The handler then logs in with stored
 * credentials, and the login callback posts the server's result code back to the same handler.
 * Code 10000 fetches guide config and opens the home screen; every other code opens the login
 * screen. Each screen launch goes through launchDelayed so the splash stays up at least three
 * seconds.
 */
package com.ixsatia.teacherhelper;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;
import com.zalvibex.baselibrary.AppContextProvider;
import com.zalvibex.baselibrary.manager.GuildeBeanManager;
import com.zalvibex.baselibrary.manager.MyPageConfigManager;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.PrefsHelper;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.zalvibex.baselibrary.greendao.bean.GuildeBean;
import com.zalvibex.baselibrary.greendao.bean.MyPageConfig;
import com.google.gson.Gson;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.UpdateInfo;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.net.ConfigLoader;
import com.ixsatia.teacherhelper.net.LogUploadTask;
import com.ixsatia.teacherhelper.net.PageConfigManager;
import com.ixsatia.teacherhelper.network.LoginRequest;
import com.ixsatia.teacherhelper.network.UpdateChecker;
import com.ixsatia.teacherhelper.span.ClickableLink;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.util.StateHolder;
import com.ixsatia.teacherhelper.widget.SureDialog;
import com.ixsatia.teacherhelper.widget.UpdateDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends BaseActivity {

    /**
     * Posted when no stored user name or password exists; no case matches it, so it reaches the
     * default branch and opens the login screen.
     */
    private final int msgNoCredentials = -1;
    /**
     * Message that carries the Intent to launch in obj; it is posted only by launchDelayed.
     */
    private final int msgStartActivity = -8;
    /**
     * Minimum time, in milliseconds, between onCreate and launching the next screen.
     */
    private final long splashDelayMillis = 3000;

    /**
     * Set in onCreate; launchDelayed measures the elapsed splash time from it.
     */
    private long startTime;
    private long currentTime;
    private DownloadManager downloadManager;
    private UpdateDialog updateDialog;
    private SureDialog privacyDialog;
    /**
     * Posted after the update check resolves; starts the stored-credential login.
     */
    private final int msgLogin = 1000;
    private ImageView adImageView;
    private RequestOptions imageOptions;
    /**
     * Starts with the configs stored locally for pageId and is replaced by server rows when the
     * boot config arrives; call2 reads it.
     */
    List<MyPageConfig> pageConfigs;
    private DialogHttpCallback bootConfigCallback;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent;
            // Besides the constants, msg.what also receives raw login result codes forwarded by
            // loginRequest, so 10000 means a successful login and any code without a case falls to
            // default.
            switch (msg.what) {
                case msgLogin:
                    String loginName = PrefsHelper.getString2("UserName");
                    String loginPassword = PrefsHelper.getString2("Pwd");
                    if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(loginPassword)) {
                        // 未登录过
                        handler.sendEmptyMessage(msgNoCredentials);
                    } else {
                        loginRequest.login(loginName, loginPassword);
                    }
                    break;
                case msgStartActivity:
                    if (!isFinishing()) {
                        startActivity((Intent) msg.obj);
                        finish();
                    }
                    break;
                // Successful login. The handler fetches the guide config from a fixed host, and
                // success, error and no-network all end by marking sync state, starting a log
                // upload and opening the home screen.
                case 10000:
                    HttpHelper httpHelper2 = new HttpHelper();
                    String URL2 = "https://www.schoolapp.example/app/";
                    String path = "page/client/getPageGuideConfig.do";
                    httpHelper2.postJsonToPath(StartActivity.this, URL2, path, null, new DialogHttpCallback(StartActivity.this, false, false) {
                        @Override
                        public void onSuccess(String response, Call call,
                                              okhttp3.Response response1) {
                            super.onSuccess(response, call, response1);

                            Logger.info("JSONString:" + response);
                            ApiResult apiResult = ResponseParser.parseResponse(response);

                            try {
                                if (apiResult != null) {
                                    // Guides are saved only for code 10000 with data present. The
                                    // data is reparsed from its string form, and its "list" array
                                    // is mapped to GuildeBean objects by Gson through an anonymous
                                    // TypeToken, which keeps the generic list type.
                                    if (apiResult.code == 10000 && apiResult.data != null) {
                                        JSONObject dataJSON = new JSONObject(apiResult.data.toString());
                                        JSONArray dataJSONArray = dataJSON.getJSONArray("list");
                                        //建立类型
                                        com.google.gson.reflect.TypeToken<List<GuildeBean>> cc = new com.google.gson.reflect.TypeToken<List<GuildeBean>>() {
                                        };
                                        //获得类型
                                        Type type = cc.getType();
                                        if (dataJSONArray != null) {
                                            List<GuildeBean> rows = new Gson().fromJson(dataJSONArray.toString(), type);
                                            saveGuideBeans(rows);
                                        }

                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Runs even when parsing threw, because the JSONException is caught
                            // above, so navigation does not depend on the guide data.
                            try {
                                StateHolder.markSynced(StateHolder.statusOne);
                                new LogUploadTask(StartActivity.this).execute();
                            } catch (Exception e) {
                                Logger.logThrowable(e);
                            }
                            Intent intent = new Intent(StartActivity.this, HomePageActivity.class);
                            // The push bundle is cleared after it is attached so it is forwarded
                            // to only one screen.
                            if (pushBundle != null) {
                                intent.putExtra("jpush", pushBundle);
                                pushBundle = null;
                            }
                            launchDelayed(intent);
                        }

                        @Override
                        public void onError(Call call, okhttp3.Response response,
                                            Exception e) {
                            try {
                                StateHolder.markSynced(StateHolder.statusOne);
                                new LogUploadTask(StartActivity.this).execute();
                            } catch (Exception ex) {
                                Logger.logThrowable(ex);
                            }
                            Intent intent = new Intent(StartActivity.this, HomePageActivity.class);
                            if (pushBundle != null) {
                                intent.putExtra("jpush", pushBundle);
                                pushBundle = null;
                            }
                            launchDelayed(intent);

                        }

                        @Override
                        public void onNoNetwork() {
                            super.onNoNetwork();
                            try {
                                StateHolder.markSynced(StateHolder.statusOne);
                                new LogUploadTask(StartActivity.this).execute();
                            } catch (Exception ex) {
                                Logger.logThrowable(ex);

                            }
                            Intent intent = new Intent(StartActivity.this, HomePageActivity.class);
                            if (pushBundle != null) {
                                intent.putExtra("jpush", pushBundle);
                                pushBundle = null;
                            }
                            launchDelayed(intent);


                        }

                    });
                    break;


                // Reached for msgNoCredentials, for 10001 (null login result) and for any
                // non-10000 login code, so each of these opens the login screen.
                default:
                    intent = new Intent(StartActivity.this, LoginActivity.class);
                    if (pushBundle != null) {
                        intent.putExtra("jpush", pushBundle);
                        pushBundle = null;
                    }
                    launchDelayed(intent);
                    break;
            }
        }
    };
    String pageId = "t_init_01";
    Bundle pushBundle;
    /**
     * Forwards the login result code to the handler, which decides the next screen. Only code
     * 10000 also loads page and app configs and sets the push alias to the user id. A null result
     * posts 10001, which falls to the default branch.
     */
    private LoginRequest loginRequest = new LoginRequest(this, false, false, new LoginRequest.LoginCallback() {

        @Override
        public void onLoginResult(ApiResult apiResult) {
            if (apiResult != null) {
                handler.sendEmptyMessage(apiResult.code);

                //只有10000 才会去请求配置
                if (apiResult.code == 10000) {
                    PageConfigManager.getInstance().loadPageConfig();
                    ConfigLoader.getInstance().loadConfigs();

                    if (!TextUtils.isEmpty(UserSession.userId)) {
                        JPushInterface.setAlias(MyApplication.getInstance(), UserSession.userId, new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {

                            }
                        });

                    }

                }

            } else {
                handler.sendEmptyMessage(10001);
            }

        }

    });

    /**
     * Picks the splash config whose start to end window contains the current time, and falls back
     * to the first config when none does. A null date becomes 0 and is written back onto the
     * config. For example, at now = 5000 with windows {0,0} and {1000,9000}, the first fails (5000
     * > 0) and the second is chosen. When a URL exists and the screen is not finishing, the image
     * is loaded into adImageView. Any exception is logged, not thrown.
     */
    final void call2() {
        // 获取配置
        try {
            if (pageConfigs == null || pageConfigs.size() == 0) {
                return;
            }

            //    获得当前时间
            long now = System.currentTimeMillis();
            MyPageConfig config = null;
            Long startDate;
            Long endDate;
            for (int i = 0; i < pageConfigs.size(); i++) {
                config = pageConfigs.get(i);
                startDate = config.getStartDate();
                if (startDate == null) {
                    startDate = 0l;
                    config.setStartDate(startDate);
                }
                endDate = config.getEndDate();
                if (endDate == null) {
                    endDate = 0l;
                    config.setEndDate(endDate);
                }
                if (now >= startDate && now <= endDate) {
                    break;
                }
                // Cleared so that, after the loop, a last config whose window missed is not taken
                // as a match.
                config = null;
            }
            if (config == null) {
                config = pageConfigs.get(0);
            }

            if (!TextUtils.isEmpty(config.getUrl()) && !isFinishing()) {
                RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(this).load(config.getUrl());
                if (imageOptions != null) {
                    requestBuilder = requestBuilder.apply(imageOptions);
                }
                requestBuilder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its normal handling, so the
                        // target still receives the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        Logger.info("onResourceReady");
                        // Returning false lets Glide deliver the drawable to the target below.
                        return false;
                    }
                });
                requestBuilder.into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        Drawable drawable = (Drawable) resource;
                        Logger.info("adonResourceReady");
                        adImageView.setImageDrawable(drawable);
                    }
                });
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }


    @Override
    @SuppressLint("MissingSuperCall")
    protected void onCreate(Bundle savedInstanceState) {
        // Uses the base class's onCreateBase and its own layout instead of super.onCreate, which
        // is why the missing-super lint check is suppressed.
        super.onCreateBase(savedInstanceState);
        setContentView(R.layout.activity_start);
        pushBundle = getIntent().getBundleExtra("jpush");
        adImageView = (ImageView) findViewById(R.id.a_start_iv_ad);


        // Both the placeholder and the error image are the default boot drawable, so a failed or
        // slow load still shows a splash.
        if (imageOptions == null) {
            imageOptions = new RequestOptions();
            imageOptions.centerCrop();
            imageOptions.placeholder(R.drawable.boot_default);
            imageOptions.error(R.drawable.boot_default);
        }

        // Clears any previous session before the login flow begins.
        UserSession.clearUserInfo(this);
        startTime = System.currentTimeMillis();

        // Shows the stored image right away; the server response below may replace it later.
        pageConfigs = MyPageConfigManager.getInstance().queryDefaultConfigs(pageId);
        call2();
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(this);
        if (isNetworkAvailable) {
            if (bootConfigCallback == null) {
                // Uses the application context. On code 10000 with a "list", it parses the rows,
                // replaces the stored configs for pageId with them when at least one row exists,
                // and then shows the new choice. A list that parses empty keeps the stored rows
                // but still sets pageConfigs, so call2 returns without changing the image.
                bootConfigCallback = new DialogHttpCallback(MyApplication.getAppContext(), false, false) {

                    @Override
                    public void onSuccess(String response, Call call, okhttp3.Response response1) {
                        super.onSuccess(response, call, response1);
                        if (!TextUtils.isEmpty(response)) {
                            ApiResult apiResult = ResponseParser.parseResponse(response);
                            if (apiResult != null && apiResult.code == 10000 && apiResult.data != null) {
                                JSONObject dataJSON;
                                try {
                                    // A data value that is not a JSONObject throws here and is
                                    // caught and logged below.
                                    dataJSON = (JSONObject) apiResult.data;
                                    if (dataJSON != null && dataJSON.has("list")) {
                                        String list = dataJSON.getString("list");
                                        if (!TextUtils.isEmpty(list)) {

                                            com.google.gson.reflect.TypeToken<List<MyPageConfig>> cc = new com.google.gson.reflect.TypeToken<List<MyPageConfig>>() {
                                            };

                                            Type type = cc.getType();
                                            List<MyPageConfig> rows = new Gson().fromJson(list, type);
                                            if (rows != null && rows.size() != 0) {
                                                //保存数据
                                                MyPageConfigManager configManager = MyPageConfigManager.getInstance();
                                                if (configManager.pageConfigDao != null && rows != null) {
                                                    configManager.deletePageConfigs(pageId);
                                                    for (int i = 0; i < rows.size(); i++) {
                                                        MyPageConfig row = rows.get(i);
                                                        if (configManager.pageConfigDao != null && row != null) {
                                                            configManager.pageConfigDao.insertOrReplace(row);
                                                        }
                                                    }
                                                }
                                            }
                                            pageConfigs = rows;
                                            call2();

                                        }
                                    }
                                } catch (Exception e) {
                                    Logger.logThrowable(e);
                                }
                            }
                        }
                    }


                };
            }
            // The boot config is requested only when a network is available; otherwise only the
            // cached image is used.
            Map<String, Object> params = new HashMap<>(1);
            params.put("pageId", pageId);
            HttpHelper httpHelper = new HttpHelper();
            String bootUrl = "config/client/getAppBootConfig.do";
            httpHelper.getJson(MyApplication.getAppContext(), bootUrl, params, bootConfigCallback);
        }
        // Once accepted, the consent flag skips the dialog on later starts. Declining shows a
        // toast, finishes the screen and exits the app.
        if (PrefsHelper.getBoolean2("isAgreeLines")) {
            checkUpdate();
        } else {
            if (privacyDialog == null) {
                privacyDialog = new SureDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PrefsHelper.putBoolean2("isAgreeLines", true);
                        checkUpdate();

                    }
                });
                privacyDialog.cancelListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showShortToast(StartActivity.this, R.string.err_agree_fail);
                        finish();
                        AppContextProvider.getInstance().exitApp();
                    }
                };
                String content = getString(R.string.lines_tips);
                if (!TextUtils.isEmpty(content)) {
                    privacyDialog.messageView.setText(content);
                }
                content = getString(R.string.disagree);
                if (!TextUtils.isEmpty(content)) {
                    privacyDialog.cancelButton.setText(content);
                }
                content = getString(R.string.agree);
                if (!TextUtils.isEmpty(content)) {
                    privacyDialog.sureButton.setText(content);
                }
                // Rebuilds the same tips text as a spannable; setting it at the end replaces the
                // plain text set above.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(R.string.lines_tips));
                // Only the first occurrence of the privacy phrase becomes a link, spanning exactly
                // its length; clicking it opens the privacy page in CommonWebActivity. If the
                // phrase is absent, the text has no link.
                int index = spannableStringBuilder.toString().indexOf(getString(R.string.privacy));
                if (index != -1) {
                    spannableStringBuilder.setSpan(new ClickableLink(this, new ClickableLink.ClickListener() {
                        @Override
                        public void onSpanClick() {
                            startActivity(new Intent(StartActivity.this, CommonWebActivity.class)
                                    .putExtra("title", getString(R.string.privacy2))
                                    .putExtra("url", "http://www.schoolapp.example/private.html"));
                        }
                    }), index, index + getString(R.string.privacy).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                privacyDialog.messageView.setText(spannableStringBuilder);
                // Without LinkMovementMethod the TextView would not pass touches to the clickable
                // span.
                privacyDialog.messageView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            privacyDialog.show();
        }


    }

    /**
     * Wraps the intent in a msgStartActivity message and delays it so the splash lasts at least
     * splashDelayMillis. For example, 1200 ms after onCreate the delay is 1800 ms; after 3500 ms
     * it is posted at once. The handler skips the launch if the screen is already finishing.
     */
    private void launchDelayed(Intent intent) {
        Message message = new Message();
        message.what = msgStartActivity;
        message.obj = intent;

        //计算耗时
        currentTime = System.currentTimeMillis();
        if (currentTime - startTime < splashDelayMillis) {
            handler.sendMessageDelayed(message, splashDelayMillis - (currentTime - startTime));
        } else {
            handler.sendMessage(message);
        }
    }


    /**
     * Stamps each guide with the current user id (or ""), an empty child id, the org type, and a
     * kind id parsed from the school id (0 when empty), then passes the whole list to
     * GuildeBeanManager.syncGuides.
     */
    private static void saveGuideBeans(List<GuildeBean> rows) {
        Logger.info(UserSession.orgType + "||" + UserSession.schoolId + "||" + UserSession.userId);
        Gson gson = new Gson();
        for (GuildeBean bean : rows) {

            Logger.info("bean.toString" + gson.toJson(bean));
            if (TextUtils.isEmpty(UserSession.userId)) {
                bean.setUserId("");
            } else {
                bean.setUserId(UserSession.userId);
            }
            bean.setChildId("");
            bean.setOrgType(UserSession.orgType);
            if (TextUtils.isEmpty(UserSession.schoolId)) {
                bean.setKindId(0);
            } else {
                bean.setKindId(Integer.valueOf(UserSession.schoolId));
            }
        }

        GuildeBeanManager.getInstance().syncGuides(rows);
        Logger.info("GuildeBeanManager.getInstance().saveGuildBeanLis");
    }

    /**
     * Requests version info with the package name and device type 2. A null result, or a type
     * other than 1 or 2, posts msgLogin at once. Types 1 and 2 show the update dialog, whose skip
     * action posts msgLogin. If the screen is finishing, no dialog is shown and no message is
     * sent.
     */
    final void checkUpdate() {
        UpdateChecker updateChecker = new UpdateChecker(this, new UpdateChecker.UpdateCallback() {
            @Override
            public void onUpdateInfo(UpdateInfo updateInfo) {
                if (updateInfo == null) {
                    handler.sendEmptyMessage(msgLogin);
                } else {
                    if (updateInfo.type == 1 || updateInfo.type == 2) {
                        if (!isFinishing()) {
                            updateDialog = new UpdateDialog(StartActivity.this, updateClickListener, new UpdateDialog.OnUpdateSkipListener() {
                                @Override
                                public void onSkip() {
                                    handler.sendEmptyMessage(msgLogin);

                                }
                            }, updateInfo);
                            updateDialog.show();
                        }

                    } else {
                        handler.sendEmptyMessage(msgLogin);
                    }
                }
            }
        });
        Map<String, Object> params = new HashMap<>(2);
        params.put("appName", updateChecker.context.getPackageName());
        params.put("deviceType", 2);
        new HttpHelper().getJson(updateChecker.context, "common/client/getVersion.do", params, updateChecker.request);
    }

    /**
     * Reads the UpdateInfo stored as the button's tag. Without a download URL it shows an error
     * and closes the dialog. Otherwise it queues a DownloadManager job into the app's external
     * Downloads folder and saves the returned id under "downloadId". Type 1 keeps the dialog open,
     * relabelled as downloading; other types dismiss it.
     */
    private View.OnClickListener updateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            UpdateInfo updateInfo = (UpdateInfo) view.getTag();
            if (updateInfo == null || TextUtils.isEmpty(updateInfo.downloadUrl)) {
                ToastUtil.showShortToast(StartActivity.this, R.string.error_file_path);
                if (updateDialog != null) {
                    updateDialog.dismiss();
                }
            } else {
                downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                try {
                    Uri uri = Uri.parse(updateInfo.downloadUrl);
                    String imgAddress = updateInfo.downloadUrl;
                    // Takes the text after the last slash: ".../files/app.apk" gives "app.apk". A
                    // URL ending in "/" gives an empty name, so a versioned fallback name is used.
                    String fileName = imgAddress.substring(imgAddress.lastIndexOf("/") + 1);
                    if (TextUtils.isEmpty(fileName)) {
                        fileName = "schoolapp_jiaoshi_" + NetworkUtils.getVersionName(StartActivity.this) + ".apk";
                    }
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setVisibleInDownloadsUi(true);
                    request.setTitle(getString(R.string.app_name));
                    request.setDescription(getString(R.string.downloading_));
                    request.setDestinationInExternalFilesDir(StartActivity.this, Environment.DIRECTORY_DOWNLOADS, fileName);
                    // The id returned by enqueue is kept in preferences so the download can be
                    // looked up after this screen is gone.
                    PrefsHelper.putLong2("downloadId", downloadManager.enqueue(request));
                } catch (Exception e) {
                    ToastUtil.showShortToast(StartActivity.this, R.string.error_file_path);
                    Logger.logThrowable(e);
                }
                if (updateDialog != null) {
                    if (updateInfo.type == 1) {
                        updateDialog.okButton.setText(R.string.downloading);
                        updateDialog.okButton.setBackgroundResource(R.drawable.umeng_update_button_cancel_bg_normal);
                    } else {
                        updateDialog.dismiss();
                    }
                }
            }
        }
    };


}
