/*
 * Sends one blocking HTTP request with the Apache client and hands the response stream to a
 * ResponseCallback. sendRequest gets a fresh client from createClient for each call. That client
 * has timeouts, HTTP/1.1, an optional carrier APN proxy from getProxyHost, and the retry policy
 * from configureClient. sendRequest then builds a GET, POST or DELETE request and runs it in its
 * own retry loop. The session token is kept in preferences: it is sent with each request and
 * replaced whenever a response carries a new one. Failures reach the callback as ApiException:
 * code 90000 while building the request, 90001 while executing it, and 90002 while reading the
 * response or inside the callback.
 */
package com.ixsatia.teacherhelper.network;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.PrefsHelper;
import com.ixsatia.teacherhelper.MyApplication;
import com.ixsatia.teacherhelper.util.AppUtils;
import com.ixsatia.teacherhelper.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

/**
 * <p>
 *     HTTP请求封装
 * </p>
 */

public final class HttpClientHelper {

    /** HTTP请求方式 */
    public enum HttpMethod {
        /** POST 请求方式 */
        POST,
        /** GET 请求方式 */
        GET,
        /** DELETE 请求方式 */
        DELETE
    }

    /**
     * 将RequestParams内的参数拼装成Query String
     *
     * @param params 请求参数
     * @return {@link String}
     */
    private static String buildQueryString(RequestParams params) {
        // 如果请求参数为空，直接返回空字符串
        if (params == null || params.size() == 0) return "";

        // Each pair becomes key=value& with both sides URL-encoded as UTF-8; for example, keys a
        // and b with values 1 and "x y" give a=1&b=x+y once the trailing & is removed below.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < params.size(); i ++) {
            // 获取指定下标参数
            String key = params.getKey(i);
            // RequestParams.put turns null values into an empty string, so a key read back through
            // getKey maps to a non-null value here.
            String val = params.get(key).toString();

            // 拼装参数
            try {
                builder.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(val, "UTF-8")).append("&");
            } catch (Exception e){
                // A pair that fails to encode is logged and left out, while the remaining pairs
                // are still appended.
                Logger.logThrowable(e);
            }
        }

        // 去掉最后的&
        builder.deleteCharAt(builder.length() - 1);

        return builder.toString();
    }

    /**
     * 创建一个新的HttpClient
     */
    private static DefaultHttpClient createClient(Context context) {
        // Each call builds its own client and connection manager, and sendRequest shuts that
        // manager down when it is done, so no connection is shared between requests.
        DefaultHttpClient client;
        try {
            // 使用系统默认的证书校验和主机名校验
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            HttpParams params = new BasicHttpParams();
            // Both values are in milliseconds: connecting may take up to 3 seconds and each socket
            // read up to 30 seconds.
            HttpConnectionParams.setConnectionTimeout(params, 3000);
            HttpConnectionParams.setSoTimeout(params, 30000);

            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            // Plain HTTP is registered on port 80 and HTTPS on port 443, both through the pooled
            // thread-safe connection manager below.
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            client = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // If setup throws, a client with library defaults is used instead, without the
            // timeouts and scheme registry above; the proxy and retry policy below are still
            // applied.
            client = new DefaultHttpClient();  // 默认HttpClient
        }

        // On a mobile connection with an APN proxy configured, every request of this client is
        // routed through that host.
        HttpHost proxy = getProxyHost(context);
        if (proxy != null) {
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }

        // configureClient installs the retry handler that sendRequest later reads back, so it must
        // run before the client is returned.
        configureClient(client);
        return client;
    }

    /**
     * 发送HTTP请求
     *
     * @param method   请求方式
     * @param address  请求地址
     * @param callback 请求回调
     */
    public static void sendRequest(Context context, String address, HttpMethod method, RequestParams params, ResponseCallback callback) {
        // Runs synchronously on the calling thread, and the callback is invoked before this method
        // returns. The stream given to onSuccess or onHttpError is closed in the finally block, so
        // the callback must finish reading it before it returns.
        DefaultHttpClient client = null;

        InputStream inputStream = null;
        HttpUriRequest request = null;
        // The address is passed through serverUrl before any query string is appended to it.
        address = com.net.http.request.HttpRequest.serverUrl(address);

        try {
            client = createClient(context);

            // 获取HTTP请求处理实例
            try {
                // A null method makes this switch throw, and the catch below reports that as error
                // 90000.
                switch (method) {
                    case GET: // GET方式
                        if (params != null) {
                            // For example, address list with params page=2 becomes list?page=2; a
                            // non-null but empty params still appends the question mark, because
                            // buildQueryString returns an empty string.
                            String urlParams = "?" + buildQueryString(params);
                            address = address + urlParams;  // 将参数拼装到URL后
                        }
                        request = new HttpGet(address);
                        break;
                    case POST: // POST方式
                        HttpPost httpPost = new HttpPost(address);
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        if (params != null) {
                            // Only the jsonStr entry is sent, as the raw JSON body, and other
                            // parameters are ignored for POST; DELETE sends no parameters at all.
                            Object obj = params.get("jsonStr");
                            if(obj != null) {
                                StringEntity entity = new StringEntity(obj.toString(), HTTP.UTF_8);
                                httpPost.setEntity(entity);
                            }
                        }
                        request = httpPost;
                        break;
                    case DELETE: // DELETE方式
                        request = new HttpDelete(address);
                        break;
                }

                if (request != null) {
                    // The Agent header carries the app version name, the Android release, the
                    // device manufacturer and the build ID.
                    request.setHeader("Agent", String.format("%s/%s (Linux; Android %s; %s Build/%s)",
                            "ExampleApp", AppUtils.getVersionName(MyApplication.getInstance()),
                            Build.VERSION.RELEASE, Build.MANUFACTURER, Build.ID));
                    // The token stored from earlier responses under the session key is sent back
                    // with this request.
                    request.setHeader("Ixsatia-Token", PrefsHelper.getString2("session"));
                }
            } catch (Exception e) {
                if (callback != null) {
                    // Errors while building the request are reported with code 90000, and nothing
                    // is sent.
                    callback.onError(new ApiException(90000, e), params);
                }
                return;
            }

            // 处理Http请求
            /** 获取请求重试器 */
            HttpRequestRetryHandler retryHandler = client.getHttpRequestRetryHandler();
            // Retries are decided only by the loop below, so the client itself does not retry.
            client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));

            /** 执行请求 */
            HttpResponse response = null;
            // One context is reused across attempts so that the retry handler can read the request
            // the client stores in it during execution.
            HttpContext httpContext = new BasicHttpContext();
            // The handler read above is the one configureClient installed, and it is asked after
            // each IOException with the attempt number, which starts at 1. After a third timeout,
            // retryRequest(e, 3, ...) returns false and the error is reported, so there are at
            // most three attempts.
            int executionCount = 1; // 统计执行次数
            boolean retry = true;   // 是否需要重试
            while (retry) {
                try {
                    // 使用DefaultHttpClient请求
                    response = client.execute(request, httpContext);
                    break;
                } catch (IOException e) {
                    retry = retryHandler.retryRequest(e, executionCount, httpContext);
                    if (!retry) {
                        if (callback != null) {
                            // An IOException the handler declines to retry ends the call with code
                            // 90001.
                            callback.onError(new ApiException(90001, e), params);
                        }
                        return;
                    }
                } catch (Exception e) {
                    // Any other exception during execution is reported the same way, without a
                    // retry.
                    if (callback != null) {
                        callback.onError(new ApiException(90001, e), params);
                    }
                    return;
                }
                executionCount++;
            }

            /** 处理HTTP请求 */
            // 获取响应状态码
            int statusCode = response.getStatusLine().getStatusCode();
            try {
                // 从返回结果获取InputStream
                inputStream = response.getEntity().getContent();

                // 当gzip压缩时解压InputStream
                Header contentEncodingHeader = response.getFirstHeader("Content-Encoding");
                // The header value is lowercased before the check, so both gzip and GZIP cause the
                // stream to be wrapped for decompression.
                if (contentEncodingHeader != null
                        && contentEncodingHeader.getValue().toLowerCase(Locale.getDefault()).contains("gzip")) { // GZIP压缩
                    inputStream = new GZIPInputStream(inputStream);
                }

                // 处理Session值
                Header header = response.getFirstHeader("Ixsatia-Token");
                // A token in the response replaces the stored session; an empty value or the text
                // null leaves the old token in place.
                if (header != null) {
                    String session = header.getValue();
                    // 不为空，则保存当前session
                    if (!TextUtils.isEmpty(session) && !"null".equalsIgnoreCase(session)) {
                        PrefsHelper.putString2("session", session);
                    }
                }
            } catch (Exception e) {
                if (callback != null) {
                    // If the response body cannot be opened or wrapped, code 90002 is reported
                    // before the callback sees any stream.
                    callback.onError(new ApiException(90002, e), params);
                }
                return;
            }

            /** 返回请求结果 */
            if (callback != null) {
                try {
                    // Only status 200 counts as success. Any other code, such as 404 or 500, goes
                    // to onHttpError with the body stream but without the request parameters.
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        // 响应状态码为“200”表示请求正常处理
                        callback.onSuccess(inputStream, params);
                    } else {
                        callback.onHttpError(inputStream, statusCode);
                    }
                } catch (Exception e) {
                    // An exception thrown by the callback itself is caught and reported through
                    // onError with code 90002, so onError can follow onSuccess or onHttpError for
                    // the same request.
                    callback.onError(new ApiException(90002, e), params);
                }
            }
        } finally {
            // 用完之后，必须关闭连接
            if (client != null) {
                // Shutting down this call's connection manager releases its connections; closing
                // the stream and aborting the request follow, and abortRequest skips a null
                // request left by an early failure.
                client.getConnectionManager().shutdown();
            }

            // 关闭输入流
            IoUtils.closeQuietly(inputStream);

            // 中止正在执行的请求
            abortRequest(request);
        }
    }

    /**
     * 中止正在执行的请求
     */
    private static void abortRequest(HttpUriRequest request) {
        // A failure while aborting is only logged, so it cannot replace the outcome already
        // delivered to the callback.
        if (request != null) {
            try {
                request.abort();
            } catch (Exception e) {
                Logger.logThrowable(e);
            }
        }
    }

    /**
     * 配置HttpClient
     *
     * @param client {@link org.apache.http.impl.client.DefaultHttpClient}
     */
    private static synchronized void configureClient(DefaultHttpClient client) {
        // Turns off the Expect: 100-continue handshake, so request bodies are sent without waiting
        // for an interim reply.
        HttpParams params = client.getParams();
        HttpProtocolParams.setUseExpectContinue(params, false);

        client.setHttpRequestRetryHandler(new HttpRequestRetryHandler() {
            @Override
            public boolean retryRequest(IOException e, int executionCount, HttpContext context) {
                Logger.info("第" + executionCount + "次连接失败，失败原因:" + e.getMessage());
                // Attempt numbers start at 1, so any failure on the third attempt stops retrying,
                // whatever its cause.
                if (executionCount >= 3) {
                    return false;
                }
                // Both timeout types are checked before the general InterruptedIOException case
                // because they are subclasses of it and would otherwise never be retried.
                if (e instanceof ConnectTimeoutException) { // 连接超时
                    return true;
                }
                if (e instanceof SocketTimeoutException) {  // 读取超时
                    return true;
                }
                if (e instanceof InterruptedIOException) {  // 中断
                    return false;
                }
                if (e instanceof UnknownHostException) {    // 无法识别服务器
                    return false;
                }
                if (e instanceof NoHttpResponseException) { // 无HTTP响应异常
                    return true;
                }
                if (e instanceof SSLHandshakeException) {   // SSL握手出错
                    return false;
                }
                // For any remaining error, a request without a body, such as GET or DELETE, is
                // retried, while a request that carries an entity, such as POST, is not.
                HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
                if (!(request instanceof HttpEntityEnclosingRequest)) { // 请求没有body
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * get the default host to use
     *
     * @return an {@link org.apache.http.HttpHost}
     */
    private static HttpHost getProxyHost(Context context) {
        // Reads the preferred APN from the telephony content provider, and only when the active
        // network is mobile. Returns null for a null context, another network type, an empty
        // cursor, a blank proxy column or any exception.
        Uri uri = Uri.parse("content://telephony/carriers/preferapn");
        HttpHost proxy = null;
        Cursor cr = null;

        try {
            if (context == null) return null;

            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();

            if (netWorkInfo != null && netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                cr = context.getContentResolver().query(uri, null, null, null, null);
                if (cr != null && cr.moveToFirst()) {
                    String host = cr.getString(cr.getColumnIndex("proxy"));
                    // Only the proxy column is read, so port 80 is used whatever port the APN
                    // entry lists.
                    if (host != null && host.trim().length() > 0)
                        proxy = new HttpHost(host, 80);
                }
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cr != null)
                cr.close();
        }

        return proxy;
    }
}
