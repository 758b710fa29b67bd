/*
 * Handles uncaught exceptions for the process. It shows an exit toast, collects the app version
 * and Build fields into deviceInfo, writes those details and the stack trace to a timestamped
 * file, then kills the process. The single eagerly created instance comes from getInstance. Its
 * public context must be set before any crash arrives, because uncaughtException uses it for both
 * the toast and the package lookup. defaultHandler is consulted only when the throwable is null.
 */
package com.zalvibex.baselibrary.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance = new CrashHandler();//CrashHandler实例
    public Context context;//程序的Context对象
    /**
     * Filled in uncaughtException and read by saveCrashInfo, so the collecting step must run
     * before the save. Entries stay on the singleton across calls.
     */
    private Map<String, String> deviceInfo = new HashMap<>();//用来存储设备信息
    /**
     * Hyphens replace colons in the time part so the formatted value can serve as a file name.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS");//用于格式化日期,作为日志文件名的一部分
    public Thread.UncaughtExceptionHandler defaultHandler;//系统默认的UncaughtException处理类

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 保存错误信息到文件中
     *
     * @param ex 异常
     * @return 返回文件名称, 出错时为null
     */
    private String saveCrashInfo(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            // After the top-level trace, each cause in the chain is also printed with its own full
            // trace.
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        // Also sends the trace to Logcat through Logger before the file write is attempted.
        Logger.error(result);

        try {
            String time = dateFormat.format(new Date());
            String fileName = time + ".txt";
            // When external storage is not mounted, no file is written, but the file name is still
            // returned.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // Files go into a crash directory at the external storage root; mkdirs creates any
                // missing parent directories.
                String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "crash" + File.separator;
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path + fileName);
                try {
                    // Encodes the text as UTF-8. The finally block closes the stream even if the
                    // write fails; that exception then reaches the catch below and null is
                    // returned.
                    fos.write(sb.toString().getBytes("UTF-8"));
                } finally {
                    fos.close();
                }
            }
            return fileName;
        } catch (Exception e) {
            Log.e("CrashHandler", "an error occured while writing file...", e);
        }

        return null;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        // A null throwable skips the toast, the collecting and the saving.
        boolean isHandled = ex != null;
        if (isHandled) {
            // 使用Toast来显示退出提示
            new Thread() {
                @Override
                public final void run() {
                    // The toast runs on a new thread that prepares its own looper, so it does not
                    // depend on the crashing thread. loop() keeps that thread alive until the
                    // process is killed.
                    Looper.prepare();
                    Toast.makeText(context, "很抱歉,程序出现异常即将退出.", Toast.LENGTH_LONG).show();
                    Looper.loop();
                }
            }.start();

            Context context = this.context;
            try {
                // If the package lookup throws NameNotFoundException, the error is logged and the
                // version entries are left out.
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (pi != null) {
                    String versionName = pi.versionName == null ? "null" : pi.versionName;
                    String versionCode = pi.versionCode + "";
                    deviceInfo.put("versionName", versionName);
                    deviceInfo.put("versionCode", versionCode);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("CrashHandler", "an error occured when collect package info", e);
            }
            Field[] fields = Build.class.getDeclaredFields();
            for (final Field field : fields) {
                try {
                    field.setAccessible(true);
                    // Build's fields are static, so get(null) reads them. A field whose value is
                    // null, or that cannot be read, throws; the error is logged and the remaining
                    // fields are still collected.
                    deviceInfo.put(field.getName(), field.get(null).toString());
                    Log.d("CrashHandler", field.getName() + " : " + field.get(null));
                } catch (Exception e) {
                    Log.e("CrashHandler", "an error occured when collect crash info", e);
                }
            }
            // The returned file name, or null, is not used here.
            saveCrashInfo(ex);
        }
        // Delegates only when the throwable is null and a default handler was set. Every other
        // case, including a real crash, ends by killing this process.
        if (!isHandled && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The three-second pause gives the toast thread time to show its message before
                // the process ends.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e("CrashHandler", "error : ", e);
            }
            // 退出应用程序
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
