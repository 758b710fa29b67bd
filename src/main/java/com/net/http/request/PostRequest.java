/*
 * Builds the POST body in a fixed order of precedence: files, then JSON, then form. Parameters are
 * carried in the body, never in the query. Like any request, it goes through HttpRequest's header
 * handling and server rewrite.
 */
package com.net.http.request;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST. With a file param the body is multipart (files and params as parts); otherwise the JSON
 * body set, or without one a form of the params.
 */
public final class PostRequest extends HttpRequest<PostRequest> {
  private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

  /**
   * A second file under the same key replaces the first.
   */
  private final LinkedHashMap<String, File> files = new LinkedHashMap<>();
  private String json;

  public PostRequest(String url) {
    super(url);
  }

  public PostRequest param(String key, File file) {
    files.put(key, file);
    return this;
  }

  public PostRequest json(String json) {
    this.json = json;
    return this;
  }

  @Override
  protected Request build(Request.Builder builder) {
    RequestBody body;
    // When files are present, any JSON set is ignored and the parameters become text parts.
    if (!files.isEmpty()) {
      MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
      for (Map.Entry<String, List<String>> entry : params.entrySet()) {
        for (String value : entry.getValue()) {
          multipart.addFormDataPart(entry.getKey(), value);
        }
      }
      for (Map.Entry<String, File> entry : files.entrySet()) {
        File file = entry.getValue();
        // The content type is guessed from the file name. A name with no known type, such as
        // "data.bin", is sent as application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(
            MediaType.parse(type != null ? type : "application/octet-stream"), file));
      }
      body = multipart.build();
    } else if (json != null) {
      body = RequestBody.create(JSON, json);
    } else {
      // With no parameters this sends an empty form body.
      FormBody.Builder form = new FormBody.Builder();
      for (Map.Entry<String, List<String>> entry : params.entrySet()) {
        for (String value : entry.getValue()) {
          form.add(entry.getKey(), value);
        }
      }
      body = form.build();
    }
    // Only scheme, host and port are rewritten here. Unlike GetRequest, no query is appended.
    return builder.url(serverUrl(url)).post(body).build();
  }
}
