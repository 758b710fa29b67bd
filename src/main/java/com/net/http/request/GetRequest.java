package com.net.http.request;

import okhttp3.Request;

/**
 * A GET; params go into the query.
 */
public final class GetRequest extends HttpRequest<GetRequest> {

  public GetRequest(String url) {
    super(url);
  }

  @Override
  protected Request build(Request.Builder builder) {
    return builder.url(urlWithQuery()).get().build();
  }
}
