/*
 * Shows a web page in the inherited WebView, but first fetches the page's address from the server.
 * When the device is online, onCreate posts a request with type 3. The callback turns the
 * response's data object into a HealthReportBean and builds the page URL from class, school, time
 * and session values. It then installs a WebViewClient and calls reLoad to load the page. Without
 * a network connection, or when loading fails, the inherited error layout is shown instead. The
 * url field is shared with the base activity, so a URL already set there is loaded as is.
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
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class HealthReportsWebActivity extends BaseWebActivity {
    HealthReportBean report;
    private DialogHttpCallback urlCallback;
    private Map params;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (NetworkUtils.isNetworkAvailable(this)) {

            // The callback is built once per instance and reused if onCreate runs again on the
            // same object.
            if (urlCallback == null) {
                urlCallback = new DialogHttpCallback(this, true, false) {

                    @Override
                    public final void onSuccess(String body, Call call, Response response) {
                        super.onSuccess(body, call, response);
                        ApiResult result = ResponseParser.parseResponse(body);

                        // 解析 URL，10000 表示服务端返回成功
                        if (body != null && result.code == 10000 && result.data != null) {
                            // The data object is turned back into JSON text so that Gson can map
                            // it onto the bean.
                            JSONObject json = (JSONObject) result.data;
                            try {
                                String s = json.toString();
                                if (!TextUtils.isEmpty(s)) {
                                    report = new Gson().fromJson(s, HealthReportBean.class);
                                } else {
                                    report = null;
                                }

                                // The address is built only when none is set yet. The time
                                // parameter is the current millisecond clock, so each built URL
                                // differs from the last.
                                if (TextUtils.isEmpty(url)) {
                                    url = report.url +
                                            "?classIDs=" + UserSession.classId +
                                            "&orgID=" + UserSession.schoolId +
                                            "&time=" + System.currentTimeMillis() +
                                            "&token=" + PrefsHelper.getString2("session");
                                }

                                // 不记录含 token 的查询参数
                                int queryStart = url.indexOf('?');
                                Logger.info("url======" + (queryStart >= 0 ? url.substring(0, queryStart) : url));

                                setWebClient(new WebViewClient() {

                                    @Override
                                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                        super.onReceivedError(view, errorCode, description, failingUrl);
                                        titleView.setText(R.string.physique_test);
                                        setErrorLayoutVisible(true);
                                        // Load failures use error state 2, while the offline
                                        // checks in onCreate and reLoad use state 1.
                                        showErrorState(2);
                                    }

                                    @Override
                                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                                        // Any certificate error cancels the load instead of
                                        // proceeding.
                                        handler.cancel();
                                    }

                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                        // Web links stay in this WebView. Any other scheme, such
                                        // as tel:, is handed to whatever app can view it, and a
                                        // failure to start one is only logged.
                                        if (url.startsWith("http:") || url.startsWith("https:")) {
                                            view.loadUrl(url);
                                        } else {
                                            // 不能识别的
                                            try {
                                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                                HealthReportsWebActivity.this.startActivity(i);
                                            } catch (Exception e) {
                                                Logger.logThrowable(e);
                                            }
                                        }

                                        // Returning true tells the WebView that every URL was
                                        // handled here, since this client loads http and https
                                        // links itself.
                                        return true;
                                    }

                                });
                                // The address arrives after the first show: load the page now.
                                reLoad();

                            } catch (Exception e) {
                                // Any exception while mapping the bean or building the URL is
                                // logged, and the page is not loaded.
                                Logger.logThrowable(e);
                            }
                        }
                    }

                    @Override
                    public final void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                };
            }

            if (params == null) {
                params = new HashMap<>();
            } else {
                params.clear();
            }

            params.put("type", 3); // 代表体检报告

            // The response arrives through urlCallback, which is what loads the page.
            new HttpHelper().getJson(this, "teacherlogin/client/getH5URLByType.do",
                    params, urlCallback);

        } else {
            setErrorLayoutVisible(true);
            showErrorState(1);
        }
        // This title is set on every start; the error callback switches it to physique_test.
        titleView.setText(R.string.physique_test_more);
    }

    @Override
    protected final void reLoad() {
        super.reLoad();

        // The network is checked again on every reload, so a retry without a connection shows
        // error state 1 instead of calling loadUrl.
        if (NetworkUtils.isNetworkAvailable(this)) {
            try {
                // A loadUrl failure is logged and leaves the current view as it is.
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
