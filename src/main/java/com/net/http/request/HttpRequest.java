package com.net.http.request;

import com.net.http.HttpClient;
import com.net.http.callback.HttpCallback;
import com.net.http.model.RequestHeaders;
import com.net.httputil.HttpRequestUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request being built: headers and parameters, then execute(callback) to send it
 * asynchronously or call() for the OkHttp call.
 */
public abstract class HttpRequest<R extends HttpRequest<R>> {
  /** System property that, when set (e.g. http://127.0.0.1:18080), replaces scheme, host, port. */
  public static final String SERVER_PROPERTY = "teacherhelper.server";

  protected final String url;
  protected final RequestHeaders headers = new RequestHeaders();
  protected final LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();

  protected HttpRequest(String url) {
    this.url = url;
  }

  @SuppressWarnings("unchecked")
  private R self() {
    return (R) this;
  }

  /** Nothing cancels by tag, so the tag is not kept. */
  public R tag(Object tag) {
    return self();
  }

  /**
   * A null value (e.g. no session saved yet) leaves the header out.
   */
  public R header(String name, String value) {
    if (value != null) {
      headers.headerMap.put(name, value);
    }
    return self();
  }

  public R param(String key, int value) {
    List<String> values = params.get(key);
    if (values == null) {
      values = new ArrayList<>();
      params.put(key, values);
    }
    values.add(String.valueOf(value));
    return self();
  }

  /**
   * Sets url and method on the builder, which already holds the headers and the tag.
   */
  protected abstract Request build(Request.Builder builder);

  /**
   * The URL with params as query, and with scheme, host and port taken from the
   * teacherhelper.server property when it is set.
   */
  protected String urlWithQuery() {
    String full = params.isEmpty() ? url : HttpRequestUtils.appendQuery(url, params);
    return serverUrl(full);
  }

  public static String serverUrl(String url) {
    String server = System.getProperty(SERVER_PROPERTY);
    if (server == null || server.isEmpty() || url == null) {
      return url;
    }
    HttpUrl target = HttpUrl.parse(url);
    HttpUrl base = HttpUrl.parse(server);
    if (target == null || base == null) {
      return url;
    }
    return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build()
        .toString();
  }

  /**
   * The OkHttp call, for synchronous use (call().execute()).
   */
  public Call call() {
    Request.Builder builder = HttpRequestUtils.buildRequest(headers);
    return HttpClient.getInstance().getOkHttpClient().newCall(build(builder));
  }

  /**
   * Sends the request. On the main thread the callback gets onStart first; then on success
   * onSuccess, on a non-2xx status or a failed read onError, on a network failure
   * onFailure(Call, IOException) and onError; last, in every case, onFailure(String, Exception)
   * with the error message and exception (both null after a success).
   */
  public <T> void execute(final HttpCallback<T> callback) {
    final HttpClient client = HttpClient.getInstance();
    client.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        callback.onStart(HttpRequest.this);
        Call call;
        try {
          call = call();
        } catch (RuntimeException e) {
          // e.g. a URL OkHttp cannot parse
          callback.onError(null, null, e);
          callback.onFailure(e.getMessage(), e);
          return;
        }
        call.enqueue(new Callback() {
          @Override
          public void onFailure(final Call call, final IOException e) {
            client.runOnMainThread(new Runnable() {
              @Override
              public void run() {
                callback.onFailure(call, e);
                callback.onError(call, null, e);
                callback.onFailure(e.getMessage(), e);
              }
            });
          }

          @Override
          public void onResponse(final Call call, final Response response) {
            T result = null;
            Exception error = null;
            try {
              if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
              }
              result = callback.convert(response);
            } catch (Exception e) {
              error = e;
            } finally {
              response.close();
            }
            final T success = result;
            final Exception failure = error;
            client.runOnMainThread(new Runnable() {
              @Override
              public void run() {
                if (failure == null) {
                  callback.onSuccess(success, call, response);
                  callback.onFailure((String) null, null);
                } else {
                  callback.onError(call, response, failure);
                  callback.onFailure(failure.getMessage(), failure);
                }
              }
            });
          }
        });
      }
    });
  }
}
