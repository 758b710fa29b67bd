/*
 * Each connectivity broadcast is sorted into one of three codes and passed to the single listener
 * given at construction; registering the receiver for those broadcasts is left to whoever creates
 * it.
 */
package com.zalvibex.baselibrary.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener the network type after each connectivity broadcast: 10030 wifi, 10031 mobile,
 * 10032 none.
 */
public class NetChangeReceiver extends BroadcastReceiver {
    private static final int NET_WIFI = 10030;
    private static final int NET_MOBILE = 10031;
    private static final int NET_NONE = 10032;

    public interface OnNetChangeListener {
        void onNetChange(int netType);
    }

    private final OnNetChangeListener listener;

    public NetChangeReceiver(OnNetChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts the same as having no active network, so the
        // listener hears the none code instead of the call failing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            listener.onNetChange(NET_NONE);
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            listener.onNetChange(NET_WIFI);
        } else {
            listener.onNetChange(NET_MOBILE);
        }
    }
}
