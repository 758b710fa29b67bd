/*
 * Envelope of common request fields built from the current device and session state: app name,
 * user id, app version, session string, a Device record and a body for the caller to fill. All the
 * work happens in the constructor, so each new instance takes a fresh snapshot of telephony,
 * location and screen data through AppContextProvider. If the telephony service is unavailable,
 * device stays null. Missing permissions or data fall back to default values instead of failing.
 */
package com.ixsatia.teacherhelper.bean;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zalvibex.baselibrary.AppContextProvider;
import com.zalvibex.baselibrary.greendao.bean.Device;
import com.zalvibex.baselibrary.util.DeviceInfo;
import com.zalvibex.baselibrary.util.PrefsHelper;
import com.zalvibex.baselibrary.util.ScreenUtils;
import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.MyApplication;
import com.ixsatia.teacherhelper.util.NetworkUtils;

public class BaseParam {
    public String appname;
    public String userId;
    public String version;
    public Device device;
    public String session;
    /**
     * Left null by the constructor for the caller to set to the request-specific payload.
     */
    public Object body;


    public BaseParam() {
        DeviceInfo.getInstance();

        TelephonyManager tm = (TelephonyManager) AppContextProvider.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        if(tm == null){
            device = null;
        }else {
            // Both default to 0.0 and are sent as "0.0" when there is no location service, no
            // permission or no fix.
            double latitude = 0.0;
            double longitude = 0.0;
            LocationManager lm = (LocationManager) AppContextProvider.getInstance().getSystemService(Context.LOCATION_SERVICE);
            if(lm != null) {
                // From API 23, permissions are granted at runtime; both fine and coarse location
                // must be granted, otherwise the empty branch keeps the defaults.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(ActivityCompat.checkSelfPermission(AppContextProvider.getInstance().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED
                            || ActivityCompat.checkSelfPermission(AppContextProvider.getInstance().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED){
                    }else{
                        // Reads only the last cached network-provider fix and requests no update,
                        // so the value may be stale or null.
                        Location localtion = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if(localtion!=null){
                            latitude = localtion.getLatitude();
                            longitude = localtion.getLongitude();
                        }
                    }
                } else {
                    Location localtion = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (localtion != null) {
                        latitude = localtion.getLatitude();
                        longitude = localtion.getLongitude();
                    }
                }
            }
            Point point = ScreenUtils.getScreenSize(AppContextProvider.getInstance());
            device = new Device();
            // The device id falls back to "0" when the phone-state permission is missing on API 23
            // and above, or when the id is empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(AppContextProvider.getInstance().getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED || TextUtils.isEmpty(tm.getDeviceId())) {
                    device.setDeviceId("0");
                }else{
                    device.setDeviceId(tm.getDeviceId());
                }

            } else {
                if (TextUtils.isEmpty(tm.getDeviceId())) {
                    device.setDeviceId("0");
                } else {
                    device.setDeviceId(tm.getDeviceId());
                }
            }
            device.setDeviceId(device.getDeviceId());
            // The imei field repeats the device id, including the "0" fallback.
            device.setImei(device.getDeviceId());

            device.setModel(Build.MODEL);
            device.setSystemType("Android");
            device.setSystemVersion(Build.VERSION.RELEASE);
            device.setMacAddress(DeviceInfo.getMacAddress());
            device.setIpAddress(DeviceInfo.getIpAddress());
            // Formatted as width, "x", height, e.g. a 1080 by 1920 screen gives "1080x1920".
            device.setResolution(point.x + "x" + point.y);
            device.setNetwork(DeviceInfo.getNetworkType());
            device.setCarrier(tm.getSimOperatorName());

            device.setLatidute(String.valueOf(latitude));
            device.setLongitude(String.valueOf(longitude));
        }
        // An empty string replaces null when no session is stored.
        this.session = TextUtils.isEmpty(PrefsHelper.getString2("session")) ? "" : PrefsHelper.getString2("session");
        version  = NetworkUtils.getAppVersion(MyApplication.getInstance());
        appname = "teacher";
        // Falls back to "0" when nobody is logged in.
        userId = TextUtils.isEmpty(UserSession.userId)?"0":UserSession.userId;
    }
}
