/*
 * Hosts a web page in the WebView inherited from BaseWebActivity. Navigation to http and https
 * stays inside that WebView, and other schemes are handed to the system. Load failures switch to
 * the inherited error layout, and reLoad retries the inherited url only when a network is
 * available.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvibex.baselibrary.util.Logger;
import com.ixsatia.teacherhelper.util.NetworkUtils;

public class CommonWebActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Here url is the inherited field, logged before the launching Uri is read.
        Logger.info("url======"+url);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // When the activity is started with a data Uri, its title and url query values are only
        // logged; the local url shadows the inherited field.
        if (uri != null) {
            uri.getQueryParameter("id");
            String title = uri.getQueryParameter("title");
            String url = uri.getQueryParameter("url");
            uri.getQueryParameter("image");
            Logger.info("title:" + title);
            Logger.info("url:" + url);
        }

        setWebClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                setErrorLayoutVisible(true);
                showErrorState(2);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links load in this WebView, while schemes such as tel: or mailto:
                // go to ACTION_VIEW. If no app takes the link, the error is logged, not thrown.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Logger.logThrowable(e);
                    }
                }
                // Returning true on every path tells the WebView that the app handled the
                // navigation itself.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels that load.
                handler.cancel();
            }
        });
    }

    @Override
    protected final void reLoad() {
        super.reLoad();
        // When offline, the error layout shows with state 1 instead of loading. Errors reported in
        // onReceivedError use state 2.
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
