/*
 * Prints stack traces of caught exceptions while debugEnabled is true, which no shown code
 * changes.
 */
package com.net.httputil;

public final class OkHttpLog {
  public static String TAG = "OkHttpUtils";
  private static boolean debugEnabled = true;

  public static void logException(Throwable e) {
    if (debugEnabled) {
      e.printStackTrace();
    }
  }
}
