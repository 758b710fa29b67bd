package com.net.http.callback;

import com.net.http.request.HttpRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of HttpRequest.execute. convert runs on the network thread; the on* hooks run on the
 * main thread, in the order described at HttpRequest.execute.
 */
public abstract class HttpCallback<T> {

  /**
   * Reads the result out of a 2xx response.
   */
  public abstract T convert(Response response) throws Exception;

  /**
   * Before the request is sent.
   */
  public void onStart(HttpRequest<?> request) {
  }

  public abstract void onSuccess(T result, Call call, Response response);

  /**
   * A non-2xx status, a failed read, or a network failure (then response is null).
   */
  public void onError(Call call, Response response, Exception e) {
  }

  /**
   * The network failure itself, before onError.
   */
  public void onFailure(Call call, IOException e) {
  }

  /**
   * Last hook of every request: the error message and exception, both null after a success.
   */
  public void onFailure(String errorMessage, Exception e) {
  }
}
