/*
 * Writes a 2xx response body to destDir/fileName on the network thread and returns that File as
 * the result. Read or write failures delete the file and propagate.
 */
package com.net.http.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/**
 * Saves the response body as destDir/fileName (directories are made) and delivers that file.
 */
public abstract class FileHttpCallback extends HttpCallback<File> {
  private final String destDir;
  private final String fileName;

  public FileHttpCallback(String destDir, String fileName) {
    this.destDir = destDir;
    this.fileName = fileName;
  }

  @Override
  public File convert(Response response) throws Exception {
    File dir = new File(destDir);
    // If the path exists as a plain file, mkdirs fails and the IOException is thrown.
    if (!dir.isDirectory() && !dir.mkdirs()) {
      throw new IOException("cannot create " + dir);
    }
    File file = new File(dir, fileName);
    byte[] buffer = new byte[8192];
    // FileOutputStream replaces any existing file of that name.
    try (InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file)) {
      int n;
      while ((n = in.read(buffer)) != -1) {
        out.write(buffer, 0, n);
      }
    } catch (IOException e) {
      // no partial file stays behind
      file.delete();
      // Rethrown so that HttpRequest passes it to onError.
      throw e;
    }
    return file;
  }
}
