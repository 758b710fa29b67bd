/*
 * Stores request parameters as two parallel lists, keys and values, where the same index in both
 * lists holds one pair, kept in insertion order. Every method is synchronized on the instance, and
 * the private helpers run while that lock is already held.
 */
package com.ixsatia.teacherhelper.network;

import android.text.TextUtils;

import com.zalvibex.baselibrary.util.Logger;

import java.util.ArrayList;

/**
 * <p>
 *     网络请求参数
 * </p>
 */

public final class RequestParams {
    private ArrayList<String> keys = new ArrayList<>();
    private ArrayList<Object> values = new ArrayList<>();

    private synchronized int indexOfKey(String key) {
        return keys.indexOf(key);
    }

    private synchronized boolean containsKey(String key) {
        return keys.contains(key);
    }

    public synchronized int size() {
        return keys.size();
    }

    public synchronized Object get(String key) {
        int index = indexOfKey(key);
        if (index >= 0 && index < keys.size()) {
            return values.get(index);
        }
        return null;
    }

    public synchronized String getKey(int index) {
        if (index >= 0 && index < keys.size()) {
            return keys.get(index);
        }
        return null;
    }

    /**
     * An empty key is ignored and a null value is stored as an empty string. Putting an existing
     * key replaces its value in place, so order and size stay the same: put a=1, b=2, then a=3
     * yields a=3&b=2.
     */
    public synchronized void put(String key, Object value) {
        if (TextUtils.isEmpty(key)) return;

        if (value == null) {
            value = "";
        }
        if (containsKey(key)) {
            int index = keys.indexOf(key);
            values.set(index, value);
        } else {
            keys.add(key);
            values.add(value);
        }
    }

    /**
     * 将请求参数打印出来，用于调试
     */
    public synchronized void debugPrint() {
        StringBuilder builder = new StringBuilder();

        for (String key : keys) {
            // Each value is fetched through get, which looks its key up again, and is printed with
            // its toString.
            builder.append(key).append('=').append(get(key)).append('&');
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        Logger.info(builder);
    }
}
