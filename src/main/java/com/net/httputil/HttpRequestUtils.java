/*
 * Builds OkHttp pieces from plain Java data. appendQuery adds URL-encoded key=value pairs to a URI
 * and writes one pair for each value in a key's list. buildRequest starts a Request.Builder and
 * copies a header map into it when the map is not empty; the caller then sets the URL and method.
 */
package com.net.httputil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

public final class HttpRequestUtils {
  /**
   * 获得完整的带参数的URL地址
   *
   * @param uri    例如: http://www.example.com/mystyle/my.jhtml?param1=a
   * @param params 例如 {"p": ["1"]}, 多值使用 {"p": ["1", "2"]}
   * @return 拼接好的URL地址: http://www.example.com/mystyle/my.jhtml?param1=a&p=1
   */
  public static String appendQuery(String uri, Map<String, List<String>> params) {
    String utf8 = "UTF-8";
    try {
      StringBuilder sb = new StringBuilder();
      sb.append(uri);
      // 是问号,则后面直接接参数；是&,说明前面还有参数，要家“&”符号
      if (uri.indexOf('&') > 0 || uri.indexOf('?') > 0) {
        sb.append("&");
      } else {
        sb.append("?");
      }
      for (Map.Entry<String, List<String>> entry : params.entrySet()) {
        for (String value : entry.getValue()) {
          // Only values are encoded; keys are appended as given.
          String encodeValue = URLEncoder.encode(value, utf8);
          sb.append(entry.getKey()).append("=").append(encodeValue).append("&");
        }
      }
      // 删除结尾的&
      sb.deleteCharAt(sb.length() - 1);
      uri = sb.toString();
    } catch (UnsupportedEncodingException e) {
      OkHttpLog.logException(e);
    }

    return uri;
  }

  /**
   * 生成request,添加headers
   */
  public static Request.Builder buildRequest(com.net.http.model.RequestHeaders requester) {
    Request.Builder requestBuilder = new Request.Builder();
    Headers.Builder headerBuilder;

    // With an empty map no headers are set at all.
    if (!requester.headerMap.isEmpty()) {
      headerBuilder = new Headers.Builder();
      try {
        for (Map.Entry<String, String> entry : requester.headerMap.entrySet()) {
          headerBuilder.add(entry.getKey(), entry.getValue());
        }
      } catch (Exception e) {
        OkHttpLog.logException(e);
      }
      Headers headers = headerBuilder.build();
      requestBuilder.headers(headers);
    }

    return requestBuilder;
  }

}
