/*
 * Unpacks the four execute arguments in doInBackground, skips the request when there is no
 * network, and otherwise runs it through HttpClientHelper with an adapter that hands the body to
 * parseStream on the background thread. The outcome code then reaches onPostExecute on the main
 * thread, which calls one of onSuccess, onUnavailable or onFailure when a callback was given.
 */
package com.ixsatia.teacherhelper.net;

import android.content.Context;
import android.os.AsyncTask;

import com.ixsatia.teacherhelper.network.ApiException;
import com.ixsatia.teacherhelper.network.HttpClientHelper;
import com.ixsatia.teacherhelper.network.RequestParams;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.util.net.ResponseCallback;

import java.io.InputStream;


/**
 * Sends one request through HttpClientHelper off the main thread and reports the outcome to a
 * ResponseCallback: execute(method, url, params, callback). HttpClientHelper points the URL at the
 * teacherhelper.server setting when it is set.
 */
public final class CallbackRequestTask extends AsyncTask<Object, Void, Integer> {
    /**
     * Outcome codes passed from doInBackground to onPostExecute.
     */
    private static final int SUCCESS = 0;
    private static final int FAILURE = 1;
    private static final int UNAVAILABLE = 2;

    private final Context context;
    /**
     * Set in the background and read in onPostExecute, which AsyncTask runs after doInBackground.
     */
    private ResponseCallback callback;

    public CallbackRequestTask(Context context) {
        // The application context is kept so the task holds no screen while it runs.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Integer doInBackground(Object... args) {
        // The arguments must come in this order and type: method, url, params, callback; any other
        // order fails the casts.
        HttpClientHelper.HttpMethod method = (HttpClientHelper.HttpMethod) args[0];
        String url = (String) args[1];
        RequestParams params = (RequestParams) args[2];
        callback = (ResponseCallback) args[3];
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return UNAVAILABLE;
        }
        // A one-item array lets the inner callback write the result; it starts as FAILURE, so a
        // return with no callback counts as a failure, and it is read as soon as sendRequest
        // returns.
        final int[] outcome = {FAILURE};
        HttpClientHelper.sendRequest(context, url, method, params, new com.ixsatia.teacherhelper.network.ResponseCallback() {
            @Override
            public void onSuccess(InputStream input, RequestParams requestParams) {
                if (callback != null) {
                    callback.parseStream(input);
                }
                outcome[0] = SUCCESS;
            }

            @Override
            public void onHttpError(InputStream input, int statusCode) {
                outcome[0] = FAILURE;
            }

            @Override
            public void onError(ApiException error, RequestParams requestParams) {
                outcome[0] = FAILURE;
            }
        });
        return outcome[0];
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback == null) {
            return;
        }
        if (result == SUCCESS) {
            callback.onSuccess();
        } else if (result == UNAVAILABLE) {
            callback.onUnavailable();
        } else {
            callback.onFailure();
        }
    }
}
