/*
 * Shows a class health examination report page in the WebView provided by BaseWebActivity. When
 * online, onCreate asks the server for the page address with type 2. The success handler maps the
 * data into the static healthReportBean. If url is empty, it builds url with the class id,
 * organisation id, current time and stored session token. It then installs a WebViewClient and
 * calls reLoad to load the page. The menu opens MedicalExaminationReportsWebActivity.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.PrefsHelper;
import com.zalvibex.baselibrary.util.UserSession;
import com.google.gson.Gson;
import com.ixsatia.teacherhelper.bean.HealthReportBean;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.util.ResponseParser;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class MedicalExaminationReportWebActivity extends BaseWebActivity {
    /**
     * Static, so it is shared by every instance and replaced on each successful response.
     */
    public static HealthReportBean healthReportBean;
    private DialogHttpCallback callback;
    private Map requestParams;


    @Override
    protected final void menu() {
        Intent intent = new Intent(this, MedicalExaminationReportsWebActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Offline, no request is sent and error state 1 is shown.
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (callback == null) {
                callback = new DialogHttpCallback(this, true, false) {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        super.onSuccess(result, call, response);
                        ApiResult data = ResponseParser.parseResponse(result);
                        // Any other code or an empty payload is ignored without feedback.
                        if (data != null && data.code == 10000 && data.data != null) {
                            Object obj = data.data;
                            JSONObject jsonObject = (JSONObject) obj;
                            try {
                                // The whole data object is mapped into HealthReportBean.
                                String reportStr = jsonObject.toString();
                                if (!TextUtils.isEmpty(reportStr)) {
                                    healthReportBean = new Gson().fromJson(reportStr, HealthReportBean.class);
                                } else {
                                    healthReportBean = null;
                                }
                                // An address already held in url is kept. Otherwise, for classId
                                // 12 and schoolId 3, the result is the bean's url followed by
                                // ?classID=12&orgID=3&time=<millis>&token=<session>. A null bean
                                // throws here, which the catch below logs.
                                if (TextUtils.isEmpty(url)) {
                                    url = healthReportBean.url + "?classID=" + UserSession.classId + "&orgID=" + UserSession.schoolId + "&time=" + System.currentTimeMillis() + "&token=" + PrefsHelper.getString2("session");
                                }
                                // the session token is masked before logging
                                Logger.info("url======" + url.replaceAll("token=[^&]*", "token=***"));
                                MedicalExaminationReportWebActivity.this.setWebClient(new WebViewClient() {
                                    @Override
                                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                        super.onReceivedError(view, errorCode, description, failingUrl);
                                        // Any load error switches to error state 2.
                                        setErrorLayoutVisible(true);
                                        showErrorState(2);
                                    }

                                    @Override
                                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                                        // Pages with certificate errors are not loaded.
                                        handler.cancel();

                                    }

                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                        // http and https links open inside this WebView; other
                                        // schemes go to an ACTION_VIEW intent. Returning true
                                        // means the WebView does no loading of its own.
                                        if (url.startsWith("http:") || url.startsWith("https:")) {
                                            view.loadUrl(url);
                                        } else {
                                            try {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                                MedicalExaminationReportWebActivity.this.startActivity(intent);
                                            } catch (Exception e) {
                                                // Covers schemes no installed app can handle.
                                                Logger.logThrowable(e);
                                            }
                                        }
                                        return true;
                                    }
                                });
                                // The address arrives after the first show: load the page now.
                                reLoad();
                            } catch (Exception e) {
                                Logger.logThrowable(e);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception error) {
                        super.onError(call, response, error);
                    }
                };
            }
            if (requestParams == null) {
                requestParams = new HashMap<>();
            } else {
                requestParams.clear();
            }
            // Type 2 selects this report page; MedicalExaminationReportsWebActivity uses type 4.
            requestParams.put("type", 2);
            HttpHelper httpHelper = new HttpHelper();
            httpHelper.getJson(this, "teacherlogin/client/getH5URLByType.do", requestParams, callback);
        } else {
            setErrorLayoutVisible(true);
            showErrorState(1);
        }
        titleView.setText(R.string.examination_report);
        menuView.getTextView().setText(R.string.more);
    }

    /**
     * Reloads url after the base reLoad, or shows error state 1 when offline.
     */
    @Override
    protected final void reLoad() {
        super.reLoad();
        if (NetworkUtils.isNetworkAvailable(this)) {
            try {
                // url is whatever the success handler left, and a failure here is only logged.
                webView.loadUrl(url);
            } catch (Exception e) {
                Logger.logThrowable(e);
            }
        } else {
            setErrorLayoutVisible(true);
            showErrorState(1);
        }
    }
}
