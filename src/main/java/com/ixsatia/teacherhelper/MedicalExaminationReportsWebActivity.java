/*
 * Shows the multi-class health examination management page in the WebView provided by
 * BaseWebActivity. onCreate requests the page address with type 4 without a network check. The
 * success handler maps the data into healthReport. If url is empty, it builds url with the class
 * id, organisation id, current time and session token. It then installs a WebViewClient and calls
 * reLoad, which loads url or shows the offline error state.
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

public class MedicalExaminationReportsWebActivity extends BaseWebActivity {
    private DialogHttpCallback callback;
    private Map requestParams;
    /**
     * Per-instance report data, replaced on each successful response.
     */
    HealthReportBean healthReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is sent whether or not the device is online; reLoad does the network check.
        if (callback == null) {
            callback = new DialogHttpCallback(this, true, false) {
                @Override
                public void onSuccess(String result, Call call, Response response) {
                    super.onSuccess(result, call, response);
                    ApiResult data = ResponseParser.parseResponse(result);
                    // Only code 10000 with a payload proceeds; other responses are ignored
                    // silently.
                    if (data != null && data.code == 10000 && data.data != null) {
                        Object obj = data.data;
                        JSONObject jsonObject = (JSONObject) obj;
                        try {
                            String reportStr = jsonObject.toString();
                            if (!TextUtils.isEmpty(reportStr)) {
                                healthReport = new Gson().fromJson(reportStr, HealthReportBean.class);
                            } else {
                                healthReport = null;
                            }
                            // An existing url is kept. Otherwise, for classId 12 and schoolId 3,
                            // the result is the bean's url plus
                            // ?classIDs=12&orgID=3&time=<millis>&token=<session>. Note classIDs
                            // here versus classID on the single report page. A null healthReport
                            // throws and is logged below.
                            if (TextUtils.isEmpty(url)) {
                                url = healthReport.url + "?classIDs=" + UserSession.classId + "&orgID=" + UserSession.schoolId + "&time=" + System.currentTimeMillis() + "&token=" + PrefsHelper.getString2("session");
                            }
                            // the session token is masked before logging
                            Logger.info("url======" + url.replaceAll("token=[^&]*", "token=***"));
                            MedicalExaminationReportsWebActivity.this.setWebClient(new WebViewClient() {
                                @Override
                                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                    super.onReceivedError(view, errorCode, description, failingUrl);
                                    setErrorLayoutVisible(true);
                                    // A page load error switches to error state 2.
                                    showErrorState(2);
                                }

                                @Override
                                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                                    // Pages with certificate errors are not loaded.
                                    handler.cancel();

                                }

                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    // http and https links stay in this WebView; other schemes
                                    // open through ACTION_VIEW. Returning true marks every URL as
                                    // handled here.
                                    if (url.startsWith("http:") || url.startsWith("https:")) {
                                        view.loadUrl(url);
                                    } else {
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                            MedicalExaminationReportsWebActivity.this.startActivity(intent);
                                        } catch (Exception e) {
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
        // Type 4 selects this page; the single report page uses type 2.
        requestParams.put("type", 4);
        HttpHelper httpHelper = new HttpHelper();
        httpHelper.getJson(this, "teacherlogin/client/getH5URLByType.do", requestParams, callback);
        titleView.setText(R.string.examination_manage_more);
    }

    /**
     * Loads url after the base reLoad when online, otherwise shows error state 1; load exceptions
     * are only logged.
     */
    @Override
    protected final void reLoad() {
        super.reLoad();
        if (NetworkUtils.isNetworkAvailable(this)) {
            try {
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
