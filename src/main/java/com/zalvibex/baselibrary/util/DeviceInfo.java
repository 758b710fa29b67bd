/*
 * Collects device, network and cached location details into a LogDevice for logging. getLogDevice
 * reads system services through the application context and fills identity, model, OS, screen size
 * and carrier fields. It calls the static helpers for the MAC address, IP address and network
 * type, then merges location fields from a JSON string stored in preferences. The other methods
 * are static as well; getInstance also hands out a lazily created instance.
 */
package com.zalvibex.baselibrary.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zalvibex.baselibrary.AppContextProvider;
import com.zalvibex.baselibrary.bean.LogDevice;
import com.google.gson.Gson;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public final class DeviceInfo {
    private static DeviceInfo instance;

    public static DeviceInfo getInstance() {
        if (null == instance) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /**
     * 获取日志登录设备对象
     *
     * @return LogDevice
     */
    public static LogDevice getLogDevice(){
        LogDevice logDevice;
        TelephonyManager telephonyManager = (TelephonyManager) AppContextProvider.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Without the telephony service the method returns null rather than a partly filled
        // device, so callers must handle null.
        if (telephonyManager == null) {
            return null;
        }
        Point point = ScreenUtils.getScreenSize(AppContextProvider.getContext());
        logDevice = new LogDevice();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the phone-state permission is granted at run time. Because the
            // permission is checked first, getDeviceId is called only when allowed. A missing
            // permission or an empty id gives the placeholder "0".
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(
                    AppContextProvider.getContext().getApplicationContext(),
                    Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED && !TextUtils.isEmpty(telephonyManager.getDeviceId())) {
                logDevice.setDeviceId(telephonyManager.getDeviceId());
            } else {
                logDevice.setDeviceId("0");
            }
        } else {
            // Before API 23 the permission is granted at install time, so the id is read directly,
            // with "0" when it is empty.
            if (TextUtils.isEmpty(telephonyManager.getDeviceId())) {
                logDevice.setDeviceId("0");
            } else {
                logDevice.setDeviceId(telephonyManager.getDeviceId());
            }
        }
        logDevice.setDeviceId(logDevice.getDeviceId());//设备id
        // The IMEI field reuses the device id, so both hold the same value, including the "0"
        // placeholder.
        logDevice.setImei(logDevice.getDeviceId());//设备编码
        logDevice.setModel(android.os.Build.MODEL);//机型
        logDevice.setSystemType("2");//系统类型
        logDevice.setSystemName("Android");//系统名称
        logDevice.setSystemVersion(android.os.Build.VERSION.RELEASE);//系统版本
        logDevice.setMacAddress(getMacAddress());
        logDevice.setIpAddress(getIpAddress());
        // Formatted as x, then the letter x, then y; for example, a point of 1080 and 1920 gives
        // 1080x1920.
        logDevice.setResolution(point.x + "x" + point.y);//屏幕分辨率
        logDevice.setNetwork(getNetworkType());//设备网络
        logDevice.setCarrier(telephonyManager.getSimOperatorName());//运营商
        try {
            String indexLocation = "position_log_device";
            // Location comes from a JSON copy of a LogDevice saved in preferences under this key.
            // A null or empty string leaves every location field unset.
            String indexLocationJson = PrefsHelper.getString2(indexLocation);
            if (null != indexLocationJson && !("").equals(indexLocationJson)) {
                Gson gson = new Gson();
                LogDevice logDevice1 = gson.fromJson(indexLocationJson, LogDevice.class);
                logDevice.setLatidute(logDevice1.getLatidute());
                logDevice.setLongitude(logDevice1.getLongitude());
                logDevice.setProvince(logDevice1.getProvince());
                // The province id is set to empty instead of being copied, unlike the other id
                // fields.
                logDevice.setProvinceId("");
                logDevice.setCity(logDevice1.getCity());
                logDevice.setCityId(logDevice1.getCityId());
                logDevice.setCountry(logDevice1.getCountry());
                logDevice.setCountryId(logDevice1.getCountryId());
                logDevice.setTown(logDevice1.getTown());
                logDevice.setTownId(logDevice1.getTownId());
                logDevice.setAddress(logDevice1.getAddress());
            }
        } catch (Exception e) {
            // A parsing or read failure is logged, and the object is still returned with whatever
            // location fields were copied before the failure.
            Logger.logThrowable(e);
        }
        return logDevice;
    }

    //获取设备本地ip地址
    public static String getIpAddress(){
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddress = intf
                        .getInetAddresses(); enumIpAddress.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    // Returns the first non-loopback IPv4 address in interface enumeration order;
                    // IPv6 addresses are passed over.
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception, like finding no suitable address, gives an empty string.
            return "";
        }
        return "";
    }

    //获取设备本地mac地址
    public static String getMacAddress(){
        String macAddress = "";
        WifiManager wifiMgr = (WifiManager) AppContextProvider.getContext().getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        if (wifiMgr != null) {
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if (wifiInfo != null) {
                // Stays empty when the Wi-Fi service or its connection info is unavailable;
                // otherwise the value WifiInfo reports is returned.
                macAddress = wifiInfo.getMacAddress();
            }
        }
        return macAddress;
    }

    //获取设备当前网络状态
    public static String getNetworkType() {
        String netType = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) AppContextProvider.getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, and the method then returns null
        // rather than an empty string.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        } else {
            // Returns the type name from NetworkInfo, such as WIFI or MOBILE.
            netType = networkInfo.getTypeName();
        }
        return netType;
    }

}
