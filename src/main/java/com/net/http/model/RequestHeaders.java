package com.net.http.model;

import java.util.LinkedHashMap;

/**
 * The headers of one request, in the order they were added. HttpRequestUtils.buildRequest copies
 * them into the OkHttp request.
 */
public final class RequestHeaders {
  public final LinkedHashMap<String, String> headerMap = new LinkedHashMap<>();
}
