/*
 * Shows a web page in a WebView whose address and title come either from an "ixsatia" deep link's
 * query or from intent extras, with placeholders such as {token} and {userID} filled from stored
 * session values. Deep-link addresses skip the token substitution and the JavaScript bridge. Once
 * the page is set up, onFirstShow calls reLoad to load it, while a WebChromeClient drives the
 * loading dialog and the title and moves HTML5 video into a fullscreen container. Page scripts
 * call back through the bridge methods, and the menu change is posted to messageHandler.
 */
package com.ixsatia.teacherhelper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.PrefsHelper;
import com.zalvibex.baselibrary.util.UserSession;
import com.zalvibex.baselibrary.widget.LoadingDialog;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.KnowledgeForWeb;
import com.ixsatia.teacherhelper.util.AppUtils;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.widget.ShareDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Black full-window layer that the chrome client adds to the decor view to hold a page's custom
 * (fullscreen video) view.
 */
class FullscreenContainer extends FrameLayout {
	public FullscreenContainer(Context context) {
		super(context);
		setBackgroundColor(context.getResources().getColor(android.R.color.black));
	}

	/**
	 * Returning true consumes every touch that reaches this layer, so it does not fall through to
	 * the views beneath it in the decor view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}

/**
 * 内嵌页面基类
 *
 */
public class BaseWebActivity extends BaseActivity {
	/**
	 * The url and title keys are read from both the deep-link query and the intent extras; pageId
	 * is read only from the extras.
	 */
	public static final String ARG_URL = "url";
	public static final String ARG_TITLE = "title";
	public static final String ARG_PAGEID = "pageId";
	public String mPageId;
	/**
	 * One shared instance, used both for the video view inside the container and for the container
	 * inside the decor view.
	 */
	protected static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	/**
	 * The flag is inverted: true clears FLAG_FULLSCREEN and false sets it, so showing video calls
	 * it with false.
	 */
	final void setFullscreen(boolean enabled) {
		int bits = (enabled) ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setFlags(bits, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_base_web);

		// Splits the text after the first '?' into key=value pairs and URL-decodes each value into
		// paramMap.
		try {
			Uri data = getIntent().getData();
			if (data != null) {
				String str = data.toString();
				if (!TextUtils.isEmpty(str)) {
					String scheme = data.getScheme();
					if (scheme.equals("ixsatia")) {
						// With no '?', index is -1 and substring(0) keeps the whole URI, so the
						// scheme part becomes the first "pair".
						int index = str.indexOf("?");
						String params = str.substring(index + 1, str.length());
						Logger.info("param:" + params);
						String[] split = params.split("&");
						paramMap = new HashMap<String, String>(split.length);
						for (String string : split) {
							// Only the text after the first '=' and before any second one is
							// stored: "a=b=c" stores a -> "b", and a pair with no value such as
							// "a=" is dropped.
							String[] split2 = string.split("=");
							if (split2.length > 1 && !TextUtils.isEmpty(split2[0])) {
								paramMap.put(split2[0], URLDecoder.decode(split2[1], "utf-8"));
							}
						}
					}
				}
			}
			// paramMap stays null unless the scheme matched, so url and title2 are only taken from
			// a deep link here.
			if (paramMap != null) {
				url = paramMap.get(ARG_URL);
				title2 = paramMap.get(ARG_TITLE);
			}
		} catch (UnsupportedEncodingException | IllegalArgumentException e1) {
			e1.printStackTrace();
		}
		// 外部链接带来的地址不可信：不替换token，也不开放Android接口
		boolean fromLink = !TextUtils.isEmpty(url);

		// Falls back to the extras when the link gave no url or title.
		if (TextUtils.isEmpty(url)) {
			url = getIntent().getStringExtra(ARG_URL);
		}
		if (TextUtils.isEmpty(title2)) {
			title2 = getIntent().getStringExtra(ARG_TITLE);
		}
		// Each placeholder is replaced only if present; the other placeholders are still filled
		// for deep-link addresses.
		if (!TextUtils.isEmpty(url)) {
			// 说明：{token}替换为session的值；{userID}替换为身份识别号；{timestamp}获取当前时间戳；
			Logger.info("h5 url deal before =====" + url);
			// token替换
			if (!fromLink && url.contains("{token}")) {
				url = AppUtils.replaceText(url, "{token}", PrefsHelper.getString2("session"));
			}
			// userID替换
			if (url.contains("{userID}")) {
				url = AppUtils.replaceText(url, "{userID}", UserSession.userId);
			}
			// timestamp替换
			if (url.contains("{timestamp}")) {
				url = AppUtils.replaceText(url, "{timestamp}", String.valueOf(System.currentTimeMillis()));
			}
			// classID替换
			if (url.contains("{classID}")) {
				url = AppUtils.replaceText(url, "{classID}", UserSession.classId);
			}
			// orgID替換
			if (url.contains("{orgID}")) {
				url = AppUtils.replaceText(url, "{orgID}", UserSession.schoolId);
			}
		}

		titleView.setText(title2);
		closeView.setVisibility(View.VISIBLE);
		webView = (WebView) findViewById(R.id.a_base_web);
		WebSettings websetting = webView.getSettings();
		websetting.setUseWideViewPort(true);
		websetting.setLoadWithOverviewMode(true);
		websetting.setJavaScriptEnabled(true);
		websetting.setSupportZoom(true);
		websetting.setDomStorageEnabled(true);

		// Pages always load from the network, never from the WebView cache.
		websetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (Build.VERSION.SDK_INT >= 21) {
			websetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		if (!fromLink) {
			// Exposes the four @JavascriptInterface methods below to page scripts under the name
			// "Android".
			webView.addJavascriptInterface(this, "Android");
		}
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public final View getVideoLoadingProgressView() {
				FrameLayout frameLayout = new FrameLayout(BaseWebActivity.this);
				frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				return frameLayout;
			}

			@Override
			public final void onHideCustomView() {
				// customView is non-null only while a video is shown fullscreen; the container,
				// view and callback are set and cleared together.
				if (customView != null) {
					// Hide the custom view.
					setFullscreen(true);
					// Remove the custom view from its container.
					FrameLayout decor = (FrameLayout) getWindow().getDecorView();
					decor.removeView(customViewContainer);
					customViewContainer = null;
					customView = null;
					// Tells the WebView the custom view is gone only after it has been removed
					// from the decor view.
					customViewCallback.onCustomViewHidden();
					webView.setVisibility(View.VISIBLE);
				}
				// Runs even when no custom view was showing.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

			@Override
			public final void onProgressChanged(WebView view, int newProgress) {// WebView控着局部设置可见性
				try {
					// At 100 the dialog is dismissed; any lower value shows it if it is hidden, so
					// each new load shows it again.
					if (newProgress == 100) {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
					} else {
						if (loadingDialog != null && !loadingDialog.isShowing()) {
							loadingDialog.show();
						}
					}
				} catch (Exception e) {
					Logger.logThrowable(e);
				}
				super.onProgressChanged(view, newProgress);
			}

			/**
			 * 获取网页标题
			 */
			@Override
			public final void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				titleView.setText(title);
			}

			@Override
			public final void onShowCustomView(View view, CustomViewCallback callback) {
				// A second show request while one is active is rejected at once through its own
				// callback.
				if (customView != null) {// Already one customView present
					callback.onCustomViewHidden();
				} else {
					// Add the custom view to its container.
					FrameLayout decor = (FrameLayout) getWindow().getDecorView();
					customViewContainer = new FullscreenContainer(BaseWebActivity.this);
					customViewContainer.addView(view, FULL_SCREEN_PARAMS);
					decor.addView(customViewContainer, FULL_SCREEN_PARAMS);
					customView = view;
					setFullscreen(false);
					customViewCallback = callback;
				}
				// Set even when the request was rejected.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		});
		// Created after the chrome client is installed; the null checks in onProgressChanged cover
		// any callback that comes first.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);

		// A non-empty page id from the extras opens that page's guide.
		mPageId = getIntent().getStringExtra(ARG_PAGEID);
		if (!TextUtils.isEmpty(mPageId)) {
			showGuide(mPageId);
		}

	}

	@Override
	protected final void onFirstShow() {
		super.onFirstShow();
		// The first load happens here rather than in onCreate.
		reLoad();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key steps back through the WebView history first and only leaves the screen
		// when there is none.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void reLoad() {
		super.reLoad();
		// Offline, the page is not loaded and error state 1 is shown instead.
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

	@JavascriptInterface
	public void share(long id, String title, String desc, String image) {
		final KnowledgeForWeb k = new KnowledgeForWeb();
		k.id = id;
		k.url = BaseWebActivity.this.url;
		k.title = title;
		k.desc = desc;
		k.image = image;
		k.praiseNum = 0L;
		if (shareDialog == null) {
			// Created once and reused by later share calls.
			shareDialog = new ShareDialog(this, null, new ShareDialog.OnPraiseChangeListener() {
				@Override
				public final void onPraiseChanged(Long shareNum) {
					// Reports the new share count to the caller as result code 10005 with a
					// "shareNum" extra.
					BaseWebActivity.this.setResult(10005, new Intent().putExtra("shareNum", shareNum));
				}
			});
		}
		shareDialog.showShare(k);
	}

	@JavascriptInterface
	public void syncToken(String session) {
		if (!TextUtils.isEmpty(session)) {
			PrefsHelper.putString2("session", session);
		}
	}

	@JavascriptInterface
	public void isShowMore(boolean visible) {
		if (visible) {
			messageHandler.sendEmptyMessage(0);
		} else {
			messageHandler.sendEmptyMessage(1);
		}
	}

	@JavascriptInterface
	public void call(String phone) {
		if (!TextUtils.isEmpty(phone)) {
			try {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
				BaseWebActivity.this.startActivity(intent);
			} catch (Exception e) {
				Logger.logThrowable(e);
			}
		}
	}

	@Override
	protected final void back() {
		if (webView.canGoBack()) {
			webView.goBack(); // 表示返回WebView的上一页面
		} else {
			finish();
		}
	}

	@Override
	protected final void close() {
		// 隐藏虚拟键盘
		AppUtils.hideKeyboard(this);
		finish();
	}

	private ShareDialog shareDialog;

	protected WebView webView;

	private WebViewClient webClient;
	protected String url, title2;

	FrameLayout customViewContainer;
	WebChromeClient.CustomViewCallback customViewCallback;
	View customView;
	protected LoadingDialog loadingDialog;
	private HashMap<String, String> paramMap;

	/**
	 * Must be called after onCreate, because webView is only assigned there; a null client leaves
	 * the current one in place.
	 */
	protected final void setWebClient(WebViewClient client) {
		this.webClient = client;
		if (webClient != null) {
			webView.setWebViewClient(webClient);
		}
	}

	/**
	 * Created with the no-argument Handler constructor, so it runs on the thread that builds the
	 * activity, which is the main thread.
	 */
	protected Handler messageHandler = new Handler() {
		public final void handleMessage(Message msg) {
			if (msg.what == 1) {
				BaseWebActivity.this.setMenuVisible(false);
			} else if (msg.what == 0) {
				BaseWebActivity.this.setMenuVisible(true);
			}
			super.handleMessage(msg);
		}
	};
}
