/*
 * Shows one knowledge article in a WebView and reports collect and share changes back to the list
 * that opened it. The article arrives as a KnowledgeForWeb parcel; without one, a plain "url"
 * extra and a fixed title are used. The menu builds a ShareDialog once. Its collect toggle and
 * praise update each add an extra to the single resultData and set result 10005. When the article
 * has no description, one is scraped from the page text in the background.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.ixsatia.teacherhelper.bean.KnowledgeForWeb;
import com.ixsatia.teacherhelper.network.CollectSubmitter;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.net.DialogAsyncTask;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.widget.ShareDialog;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * 育儿知识
 * 
 */
public class HealthKnowledgeWebActivity extends BaseWebActivity {

	/**
	 * Intent extra key for the KnowledgeForWeb parcel.
	 */
	public static final String ARG = "Knowledge";
	/**
	 * Intent extra key for an int read into reqType, which defaults to 0.
	 */
	public static final String ARG_FLAG = "req_type"; // 请求类型
	private String title3;
	private ShareDialog menuDialog;
	KnowledgeForWeb knowledge;
	private int reqType = 0;
	DialogHttpCallback praiseCallback;
	/**
	 * Chosen just before each collect request and read again in its reply.
	 */
	int collectAction = 1; // 1收藏, 2取消
	// One result for the list: collect and share each add their extra to it.
	private final Intent resultData = new Intent();

	@Override
	protected final void menu() {
		// The dialog is created once; its listeners read knowledge at the time they run.
		if (menuDialog == null) {
			menuDialog = new ShareDialog(this, new ShareDialog.OnCollectListener() {
				@Override
				public void onCollect() {
					// Asks for the opposite of the current state: collected (1) sends 2, anything
					// else sends 1.
					if (knowledge.isCollected.longValue() == 1) {
						collectAction = 2;
					} else {
						collectAction = 1;
					}
					new CollectSubmitter(HealthKnowledgeWebActivity.this, knowledge.id, collectAction, new CollectSubmitter.ResultCallback() {
						@Override
						public void onResult(ApiResult result) {
							// Only a reply with code 10000 flips the local flag; the new state
							// then goes into the result.
							if (result != null && result.code == 10000) {
								if (collectAction == 1) {
									knowledge.isCollected = 1l;
								} else {
									knowledge.isCollected = 0l;
								}
								setResult(10005, resultData.putExtra("isCollected", knowledge.isCollected));
							}
						}
					}).submit();
				}
			}, new ShareDialog.OnPraiseChangeListener() {
				@Override
				public void onPraiseChanged(Long shareNum) {
					// Built once; both overrides only call the base class.
					if (praiseCallback == null) {
						praiseCallback = new DialogHttpCallback(HealthKnowledgeWebActivity.this, false, false) {
							@Override
							public void onSuccess(String content, Call call, Response response) {
								super.onSuccess(content, call, response);
							}

							@Override
							public void onError(Call call, Response response, Exception exception) {
								super.onError(call, response, exception);
							}
						};
					}
					Map map1 = new HashMap(1);
					map1.put("articleId", knowledge.id);
					HttpHelper.getJson(HealthKnowledgeWebActivity.this, "knowledge/client/updatePraiseNum.do", map1, praiseCallback);
					// The new count goes into the result as soon as the request is sent, without
					// waiting for its reply.
					setResult(10005, resultData.putExtra("shareNum", shareNum));
				}
			});
		}
		menuDialog.showShare(knowledge);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		knowledge = getIntent().getParcelableExtra(ARG);
		reqType = getIntent().getIntExtra(ARG_FLAG, 0);
		if (knowledge != null) {
			url = knowledge.url;
			// The menu starts hidden; only its icon is set here.
			setMenuVisible(false);
			menuView.getImageView().setImageResource(R.drawable.icon_more);
			title3 = knowledge.title;

			// With no description, one is fetched from the page off the main thread.
			if (TextUtils.isEmpty(knowledge.desc)) {
				new DialogAsyncTask(this, false, false) {
					@Override
					protected void onResult(ApiResult apiResult) {
						if (apiResult != null && apiResult.data != null) {
							if (knowledge != null) {
								knowledge.desc = apiResult.data.toString();
							}
						}
					}

					@Override
					protected Object doInBackground(Object[] objects) {
						ApiResult ap1 = new ApiResult();
						ap1.data = fetchDescription();
						return ap1;
					}

					@Override
					protected void onPostExecute(Object o) {
						// onPostExecute runs on the main thread and passes the object on as an
						// ApiResult, so the description is set there.
						onResult((ApiResult)o);
					}
				}.execute();
			}
		} else {
			// With no parcel there is no article, so only the address and a fixed title are used.
			url = getIntent().getStringExtra("url");
			title3 = getString(R.string.child_health_abridge2);
		}
		titleView.setText(title3);

		Logger.info("url=" + url);
		// Scripts in the page can reach this activity's exposed methods under the name
		// "Examination".
		webView.addJavascriptInterface(this, "Examination");
		setWebClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				titleView.setText(title3);
				setErrorLayoutVisible(true);
				showErrorState(2);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link, redirects included, loads in this same WebView.
				view.loadUrl(url);// 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序
				return true;// 返回true
			}
		});
	}

	// 从网页正文中截取“查看原文”之后的文字作为描述
	final String fetchDescription() {
		// Returns "" when the marker text is not found or any step throws.
		String res = "";
		try {
			// The address goes through HttpRequest.serverUrl and is fetched and parsed by Jsoup
			// with a 5000 ms timeout.
			URL Url = new URL(com.net.http.request.HttpRequest.serverUrl(url));
			Document doc = Jsoup.parse(Url, 5000);
			String bodyText = doc.body().text();
			// Finds the first place the look_original string appears in the page's whole body
			// text.
			int index = bodyText.indexOf(getString(R.string.look_original));
			if (index != -1) {
				res = bodyText.substring(index + 5);
				res = res.trim();
			}
		} catch (Exception e) {
			Logger.logThrowable(e);
		}
		return res;
	}
}
