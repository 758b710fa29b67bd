/*
 * Maps log kinds 0, 1 and 2 to the client, error and crash log tasks, names and uploaders, and
 * builds paths under the app's files directory. Error reports and offline processing go to the
 * executor from ErrorReporter2, while flushPendingLogs runs the crash uploader on the calling
 * thread. Offline processing runs the three uploaders in turn and cleans stored data. When the
 * network is up, it also records an upload time and sends stored offline location data. Failures
 * are caught and printed or reported, never thrown to callers.
 */
package com.amap.api.gesture;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

public final class LogUploadDispatcher {
    /**
     * Joins the files directory and a file name, so getFilePath(context, "f.log") gives the files
     * directory path followed by /a/f.log.
     */
    public static final String DIR_SEGMENT = "/a/";
    static final String ERROR_LOG_NAME = "b";
    static final String CLIENT_LOG_NAME = "c";
    static final String CRASH_LOG_NAME = "d";
    public static final String EXTRA_FILE_NAME = "e";
    public static final String OFFLINE_LOC_FILE_NAME = "f";

    /**
     * The index mapping of 0 client, 1 error and 2 crash matches getTaskName, createTask and
     * createUploader; any other index gives null here, so callers must check the result.
     */
    public static Class<? extends UploadTask> getTaskClass(int i) {
        switch (i) {
            case 0:
                return ClientLogTask.class;
            case 1:
                return ErrorLogTask.class;
            case 2:
                return CrashLogTask.class;
            default:
                return null;
        }
    }

    public static String getFilePath(Context context, String str) {
        return context.getFilesDir().getAbsolutePath() + DIR_SEGMENT + str;
    }

    /**
     * An unknown index gives an empty string rather than null.
     */
    public static String getTaskName(int i) {
        switch (i) {
            case 0:
                return CLIENT_LOG_NAME;
            case 1:
                return ERROR_LOG_NAME;
            case 2:
                return CRASH_LOG_NAME;
            default:
                return "";
        }
    }

    public static UploadTask createTask(int i) {
        switch (i) {
            case 0:
                return new ClientLogTask();
            case 1:
                return new ErrorLogTask();
            case 2:
                return new CrashLogTask();
            default:
                return null;
        }
    }

    /**
     * Uploads with the crash uploader (index 2) on the caller's thread, unlike the executor-based
     * methods below; any failure is printed and swallowed.
     */
    static void flushPendingLogs(Context context) {
        try {
            LogUploader createUploader = createUploader(2);
            if (createUploader != null) {
                createUploader.uploadLogs(context);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    // Saves the error for the first record whose packages show up in the stack trace,
    // falling back to the collection SDK record for its own packages.
    static void reportError(final Context context, final Throwable error, final int type, final String message, final String extra) {
        try {
            // With no executor, or one already shut down, the error is dropped without any
            // message; if the executor shuts down after this check, submit's
            // RejectedExecutionException is ignored silently too.
            ExecutorService executor = ErrorReporter2.getExecutor();
            if (executor != null && !executor.isShutdown()) {
                executor.submit(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // The type chooses the uploader through createUploader, so a type
                            // outside 0 to 2 yields null and nothing is saved.
                            LogUploader uploader = LogUploadDispatcher.createUploader(type);
                            if (uploader != null) {
                                List<LogRecord> records = LogUploader.getRecords(context);
                                // With no records at all, nothing is saved, not even under the
                                // fallback record below.
                                if (records != null && records.size() != 0) {
                                    String stackTrace = LogUploader.getStackTraceString(error);
                                    if (stackTrace != null && !"".equals(stackTrace)) {
                                        Iterator<LogRecord> it = records.iterator();
                                        // The loop saves at most once: it breaks after the first
                                        // record whose packages match the trace, or, once the
                                        // records run out, after trying the fallback.
                                        while (true) {
                                            if (it.hasNext()) {
                                                LogRecord logRecord = it.next();
                                                if (LogUploader.matchesPackages(logRecord.getPackageNames(), stackTrace)) {
                                                    // The matching record gets the trace with newlines
                                                    // turned into <br/>, while the fallback below
                                                    // receives the raw trace.
                                                    uploader.saveErrorLog(logRecord, context, error, stackTrace.replaceAll("\n", "<br/>"), message, extra);
                                                    break;
                                                }
                                            } else {
                                                // The fallback needs the substring com.amap.api.col
                                                // anywhere in the trace, which also covers frames
                                                // from com.amap.api.collection.
                                                if (stackTrace.contains("com.amap.api.col")) {
                                                    try {
                                                        // A LogException here is printed so the loop still
                                                        // reaches its break.
                                                        uploader.saveErrorLog(new LogRecord.Builder("collection", "1.0", "AMap_collection_1.0").setPackageNames(new String[]{"com.amap.api.collection"}).build(), context, error, stackTrace, message, extra);
                                                    } catch (LogException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }
                });
            }
        } catch (RejectedExecutionException e) {
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Each uploader receives its own index as its constructor argument, and a new instance is
     * built on every call; unknown indexes give null.
     */
    static LogUploader createUploader(int i) {
        switch (i) {
            case 0:
                return new ClientLogUploader(i);
            case 1:
                return new ErrorLogUploader(i);
            case 2:
                return new CrashLogUploader(i);
            default:
                return null;
        }
    }

    static void processOfflineLog(final Context context) {
        try {
            ExecutorService executor = ErrorReporter2.getExecutor();
            if (executor != null && !executor.isShutdown()) {
                Runnable task = new Runnable() {
                    @Override
                    public final void run() {
                        LogUploader clientUploader = null;
                        LogUploader errorUploader = null;
                        LogUploader crashUploader = null;
                        try {
                            // All three uploaders are created before any runs, so the finally
                            // block can release each one that exists even if an earlier step
                            // throws.
                            clientUploader = LogUploadDispatcher.createUploader(0);
                            errorUploader = LogUploadDispatcher.createUploader(1);
                            crashUploader = LogUploadDispatcher.createUploader(2);
                            // Order is client, error, crash, then cleaning; if one throws, the
                            // later steps and the whole offline location block are skipped and the
                            // failure is reported under Log/processLog.
                            clientUploader.processLogs(context);
                            errorUploader.processLogs(context);
                            crashUploader.processLogs(context);
                            DataCleaner.clean(context);
                            // Records the upload time, then sends the stored offline location data.
                            try {
                                // Without a network neither the time file nor the offline upload
                                // is touched.
                                if (NetworkUtil.isNetworkAvailable(context)) {
                                    long currentTimeMillis = System.currentTimeMillis();
                                    FileOutputStream fileOutputStream = null;
                                    try {
                                        // The time goes to f.log, a different file from the
                                        // offline data file f read below; the parent /a/ directory
                                        // is created first if missing.
                                        String filePath = LogUploadDispatcher.getFilePath(context, "f.log");
                                        File file = new File(filePath);
                                        if (!file.getParentFile().exists()) {
                                            file.getParentFile().mkdirs();
                                        }
                                        // A FileOutputStream opened this way replaces any earlier
                                        // content, so the file holds only the latest time.
                                        fileOutputStream = new FileOutputStream(file);
                                        // The milliseconds are written as decimal text, converted
                                        // to bytes by Base64Codec.toBytes.
                                        fileOutputStream.write(Base64Codec.toBytes(String.valueOf(currentTimeMillis)));
                                    } catch (Throwable th) {
                                        // A failure writing the time is reported but does not stop
                                        // the upload below.
                                        ErrorReporter.report(th, "OfflineLocManager", "updateLogUpdateTime");
                                    } finally {
                                        if (fileOutputStream != null) {
                                            try {
                                                fileOutputStream.close();
                                            } catch (Throwable th) {
                                                th.printStackTrace();
                                            }
                                        }
                                    }
                                    String offlineData = NetworkUtil.readFile(LogUploadDispatcher.getFilePath(context, LogUploadDispatcher.OFFLINE_LOC_FILE_NAME));
                                    String payload = null;
                                    if (!TextUtils.isEmpty(offlineData)) {
                                        String deviceInfo = Encryptor.encrypt(Base64Codec.toBytes(NetworkUtil.getDeviceInfo(context)));
                                        StringBuilder sb = new StringBuilder();
                                        // The file contents are placed verbatim inside the els
                                        // array, so contents {"a":1},{"b":2} give
                                        // {"pinfo":"...","els":[{"a":1},{"b":2}]}.
                                        sb.append("{\"pinfo\":\"").append(deviceInfo).append("\",\"els\":[").append(offlineData).append("]}");
                                        payload = sb.toString();
                                    }
                                    // payload stays null when the offline file content is null or
                                    // empty, so nothing is sent.
                                    if (!TextUtils.isEmpty(payload)) {
                                        // The payload bytes are compressed and sent as a zip
                                        // request of log type 6.
                                        UploadManager.getInstance().upload(new ZipUploadRequest(Base64Codec.compress(Base64Codec.toBytes(payload)), "6"));
                                    }
                                }
                            } catch (Throwable th) {
                                ErrorReporter.report(th, "OfflineLocManager", "updateOfflineLocData");
                            }
                        } catch (RejectedExecutionException e) {
                        } catch (Throwable th) {
                            ErrorReporter.report(th, "Log", "processLog");
                        } finally {
                            // Each uploader that was created is released, whether or not
                            // processing succeeded.
                            if (clientUploader != null) {
                                clientUploader.release();
                            }
                            if (errorUploader != null) {
                                errorUploader.release();
                            }
                            if (crashUploader != null) {
                                crashUploader.release();
                            }
                        }
                    }
                };
                executor.submit(task);
            }
        } catch (Throwable th) {
            ErrorReporter.report(th, "Log", "processLog");
        }
    }
}
