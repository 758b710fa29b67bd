/*
 * Inflates a gzip stream into an output stream in 1024-byte chunks. Closing the GZIPInputStream
 * also closes the source stream, but the output stream stays open for the caller.
 */
package com.amap.api.gesture;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

public final class GzipUtil {
	public static void gunzip(InputStream gzipStream, OutputStream outputStream)
			throws IOException {
		GZIPInputStream gunzip = new GZIPInputStream(gzipStream);
		byte[] buffer = new byte[1024];
		int n;
		try {
			while ((n = gunzip.read(buffer, 0, 1024)) != -1) {
				outputStream.write(buffer, 0, n);
			}
		} finally {
			gunzip.close();
		}
	}

}
