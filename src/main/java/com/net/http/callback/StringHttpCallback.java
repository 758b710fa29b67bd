package com.net.http.callback;

import okhttp3.Response;

/**
 * Delivers the response body as a String.
 */
public abstract class StringHttpCallback extends HttpCallback<String> {

  @Override
  public String convert(Response response) throws Exception {
    return response.body().string();
  }
}
