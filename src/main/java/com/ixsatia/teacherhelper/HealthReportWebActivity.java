/*
 * Shows a physical-test report page whose address must first be fetched from the server. onCreate
 * asks getH5URLByType.do for type 1; on success the JSON is mapped to HealthReportBean. When url
 * is empty, the report address is built with class, school, time and session token query values.
 * Then a WebViewClient is installed and reLoad loads url. The menu opens the list of reports.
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

/**
 * 体测报告
 * 
 */
public class HealthReportWebActivity extends BaseWebActivity {

	/**
	 * Built once, on the first online onCreate.
	 */
	private DialogHttpCallback h5UrlCallback;

	HealthReportBean report;
	/**
	 * Request parameters; the same map is cleared and refilled rather than replaced.
	 */
	private Map params;

	@Override
	protected final void menu() {
		startActivity(new Intent(this, HealthReportsWebActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Offline: no address is requested, and the error layout shows state 1; the title and menu
		// text are still set below.
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (h5UrlCallback == null) {
				h5UrlCallback = new DialogHttpCallback(this, true, false) {

					@Override
					public void onSuccess(String content, Call call,
							Response response) {
						super.onSuccess(content, call, response);
						ApiResult apiData = ResponseParser
								.parseResponse(content);
						// Only code 10000 with data goes on; data is cast to JSONObject before
						// Gson maps it.
						if (content != null && apiData.code == 10000
								&& apiData.data != null) {
							JSONObject dataObject = (JSONObject) apiData.data;
							try {
								String data = dataObject.toString();
								if (!TextUtils.isEmpty(data)) {
									report = new Gson()
											.fromJson(data, HealthReportBean.class);
								} else {
									report = null;
								}
								// Built only while url is still empty. For example, report.url
								// "h/r", classId 3 and schoolId 5 give
								// "h/r?classID=3&orgID=5&time=<millis>&token=<session>", and the
								// millis make each built address differ.
								if (TextUtils.isEmpty(url)) {
									url = report.url + "?classID="
											+ UserSession.classId + "&orgID="
											+ UserSession.schoolId + "&time="
											+ System.currentTimeMillis()
											+ "&token=" + PrefsHelper.getString2("session");
								}
								// The client is set before reLoad, so the first load already uses
								// these handlers.
								setWebClient(new WebViewClient() {
									@Override
									public void onReceivedError(
											WebView view, int errorCode,
											String description, String failingUrl) {
										super.onReceivedError(view, errorCode,
												description, failingUrl);
										titleView.setText(R.string.physique_test);
										setErrorLayoutVisible(true);
										showErrorState(2);
									}

									@Override
									public boolean shouldOverrideUrlLoading(
											WebView view, String url) {
										// Links that are not http or https, such as "tel:", are
										// passed to the system with ACTION_VIEW; if that throws,
										// it is logged.
										if (!(url.startsWith("http:") || url
												.startsWith("https:"))) {
											// 非http链接交给系统应用打开
											try {
												Intent intent = new Intent(
														Intent.ACTION_VIEW, Uri
																.parse(url));
												startActivity(intent);
											} catch (Exception e) {
												Logger.logThrowable(e);
											}
										} else {
											view.loadUrl(url);// 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序
										}
										// true in both branches, so the WebView never handles the
										// link by itself.
										return true;// 返回true
									}

									@Override
									public void onReceivedSslError(
											WebView view, SslErrorHandler handler,
											SslError error) {
										// 证书校验失败时不继续加载
										handler.cancel();
									}
								});
								// The address arrives after the first show: load the page now.
								reLoad();
							} catch (Exception e) {
								// A parse or build failure is logged, and the page is not loaded.
								Logger.logThrowable(e);
							}
						}
					}

					@Override
					public void onError(Call call, Response response,
							Exception exception) {
						super.onError(call, response, exception);
					}

				};
			}
			if (params == null) {
				params = new HashMap();
			} else {
				params.clear();
			}
			// The server is asked for the address of type 1.
			params.put("type", 1);
			HttpHelper.getJson(this,
					"teacherlogin/client/getH5URLByType.do", params,
					h5UrlCallback);
		} else {
			setErrorLayoutVisible(true);
			showErrorState(1);
		}
		titleView.setText(R.string.physique_test);
		menuView.getTextView().setText(R.string.more);
	}

	@Override
	protected final void reLoad() {
		super.reLoad();
		// Loads whatever url holds. Any exception is logged.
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
