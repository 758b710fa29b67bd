/*
 * Shows the web page named by the "url" extra in a WebView with JavaScript enabled. The activity
 * is exposed to the page as "JDD", so the page can call lookUpPicture to open its images in
 * ImageActivity. A loading dialog is shown while progress is below 100, and the title bar shows
 * the page title. Both back() and the back key walk the WebView history first and only leave the
 * screen when there is none.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvibex.baselibrary.widget.LoadingDialog;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Photo;

import java.util.ArrayList;
import java.util.List;

public class JDDContentActivity extends BaseActivity {

    private String url;

    private WebView webView;
    private LoadingDialog loadingDialog;

    /**
     * Goes back one page in the web history if there is one, and finishes the activity otherwise.
     */
    @Override
    protected final void back() {
        if(webView.canGoBack()) {
            webView.goBack();
        } else
            finish();
    }

    /**
     * Page scripts call this as JDD.lookUpPicture. Each URL becomes one Photo in the same order,
     * and index goes through unchanged as "current". It is not checked against the array length. A
     * null array opens nothing.
     */
    @JavascriptInterface
    public void lookUpPicture(int index,String[] imageUrl){
        if (imageUrl!=null) {
            List<Photo> list = new ArrayList<>();
            for (int i = 0; i < imageUrl.length; i++) {
                Photo photo = new Photo();
                photo.path = imageUrl[i];
                list.add(photo);
            }
            Intent intent = new Intent(this, ImageActivity.class);
            // This cast holds because the list was built as an ArrayList.
            intent.putParcelableArrayListExtra("image_list", (ArrayList<Photo>) list);
            intent.putExtra("current",index);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_jdd_content);

        url = getIntent().getStringExtra("url");
        loadingDialog = new LoadingDialog(this);
        webView = (WebView) findViewById(R.id.a_jdd_content_wb);
        webView.getSettings().setJavaScriptEnabled(true);
        // Registering the whole activity exposes every method marked @JavascriptInterface. In this
        // class that is only lookUpPicture.
        webView.addJavascriptInterface(this,"JDD");
        webView.setWebViewClient(new WebViewClient() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the dialog is dismissed, and below 100 it is shown. The isShowing checks
                // stop repeated progress updates from showing or dismissing it again.
                if (newProgress == 100) {
                    if(loadingDialog.isShowing())
                        loadingDialog.dismiss();
                } else {
                    if(!loadingDialog.isShowing())
                        loadingDialog.show();
                }

                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                JDDContentActivity.this.titleView.setText(title);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key matches back(). With no web history, the key falls through to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();//返回上个页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
