package com.amap.api.gesture;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Stores the logs of one type in the file LogUploadDispatcher names for it, one JSON object per
 * line, and uploads them.
 */
public class LogUploader {
	private final int type;

	public LogUploader(int type) {
		this.type = type;
	}

	private File logFile(Context context) {
		return new File(LogUploadDispatcher.getFilePath(context, LogUploadDispatcher.getTaskName(type)));
	}

	/**
	 * Uploads the stored logs when the network is up, then deletes them.
	 */
	public void uploadLogs(Context context) {
		File file = logFile(context);
		if (!file.exists() || !NetworkUtil.isNetworkAvailable(context)) {
			return;
		}
		String logs = NetworkUtil.readFile(file.getPath());
		if (!TextUtils.isEmpty(logs)) {
			UploadManager.getInstance().upload(new ZipUploadRequest(
					Base64Codec.compress(Base64Codec.toBytes(logs)), String.valueOf(type)));
		}
		file.delete();
	}

	/**
	 * The background pass over the stored logs: the same upload.
	 */
	public void processLogs(Context context) {
		uploadLogs(context);
	}

	/**
	 * Nothing is held between calls, so there is nothing to free.
	 */
	public void release() {
	}

	public void saveErrorLog(LogRecord record, Context context, Throwable error, String stackTrace,
			String message, String extra) {
		try {
			JSONObject log = new JSONObject();
			log.put("sdk", record.name);
			log.put("version", record.version);
			log.put("product", record.product);
			log.put("time", System.currentTimeMillis());
			log.put("error", String.valueOf(error));
			log.put("message", message);
			log.put("extra", extra);
			log.put("trace", stackTrace);
			File file = logFile(context);
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file, true)) {
				out.write(Base64Codec.toBytes(log.toString() + "\n"));
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	/**
	 * The SDK parts whose errors are logged: this map library part.
	 */
	static List<LogRecord> getRecords(Context context) {
		List<LogRecord> records = new ArrayList<LogRecord>();
		try {
			records.add(new LogRecord.Builder("map", "1.0", "AMap_map_1.0")
					.setPackageNames(new String[]{"com.amap.api.gesture", "com.amap.api.a.a"}).build());
		} catch (LogException e) {
			e.printStackTrace();
		}
		return records;
	}

	static String getStackTraceString(Throwable error) {
		StringWriter writer = new StringWriter();
		error.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	/**
	 * Whether any of the packages appears in the stack trace.
	 */
	static boolean matchesPackages(String[] packageNames, String stackTrace) {
		if (packageNames == null || stackTrace == null) {
			return false;
		}
		for (String name : packageNames) {
			if (!TextUtils.isEmpty(name) && stackTrace.contains(name)) {
				return true;
			}
		}
		return false;
	}
}
