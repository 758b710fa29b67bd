package com.amap.api.gesture;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.GZIPOutputStream;

/**
 * Text and byte helpers of the log upload: UTF-8 bytes, Base64 text and gzip.
 */
public final class Base64Codec {
	public static byte[] toBytes(String text) {
		return text.getBytes(Charset.forName("UTF-8"));
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * Gzips the data; GzipUtil.gunzip gives it back.
	 */
	public static byte[] compress(byte[] data) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			gzip.write(data);
			gzip.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
