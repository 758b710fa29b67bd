package com.net.http;

import android.os.Handler;
import android.os.Looper;

import com.net.http.request.GetRequest;
import com.net.http.request.PostRequest;

import okhttp3.OkHttpClient;

/**
 * Entry point of the HTTP library: get(url) and post(url) start a request.
 */
public final class HttpClient {
  private static HttpClient instance;

  /**
   * Settings of the shared client. Every client it builds shares its dispatcher and connection
   * pool, so limits set through builder.build().dispatcher() apply to all requests. Other settings
   * must be made before the first request, which builds the shared client.
   */
  public final OkHttpClient.Builder builder = new OkHttpClient.Builder();

  private OkHttpClient client;

  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  private HttpClient() {
  }

  public static synchronized HttpClient getInstance() {
    if (instance == null) {
      instance = new HttpClient();
    }
    return instance;
  }

  public static GetRequest get(String url) {
    return new GetRequest(url);
  }

  public static PostRequest post(String url) {
    return new PostRequest(url);
  }

  public synchronized OkHttpClient getOkHttpClient() {
    if (client == null) {
      client = builder.build();
    }
    return client;
  }

  /**
   * Runs the task on the Android main thread: at once when called there, else posted.
   */
  public void runOnMainThread(Runnable task) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      task.run();
      return;
    }
    mainHandler.post(task);
  }
}
