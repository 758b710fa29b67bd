/*
 * Keeps one lazily created singleton around an AMap location client set up for single fixes.
 * startLocation destroys any existing client and builds a fresh one on the application context,
 * applying a shared option object and the given listener. stopLocation only stops the current
 * client. The option object is built once and then reused by every new client.
 */
package com.ixsatia.teacherhelper.util;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ixsatia.teacherhelper.MyApplication;

/**
 * 高德定位
 */
public final class LocationHelper {
    private static LocationHelper instance;

    /**
     * Null until the first startLocation; it is public, so callers can reach the live client
     * directly.
     */
    public AMapLocationClient client = null;
    private AMapLocationClientOption locationOption = null;
    private AMapLocationListener locationListener;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized LocationHelper getInstance() {
        if (null == instance) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /**
     * Each call stops and destroys the previous client, then builds a new one on the application
     * context and replaces the stored listener.
     */
    public final void startLocation(AMapLocationListener amapLocation) {
        locationListener = amapLocation;
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
        }
        //初始化client
        client = new AMapLocationClient(MyApplication.getInstance());
        //设置定位参数
        client.setLocationOption(getDefaultOption());
        // 设置定位监听
        client.setLocationListener(locationListener);
        // 启动定位
        client.startLocation();
    }

    /**
     * The client is stopped but not destroyed; the next startLocation destroys it before replacing
     * it.
     */
    public final void stopLocation() {
        if (client != null) {
            client.stopLocation();
        }
    }


    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // The option object is built on the first call and reused afterwards, so changes made to
        // it carry over to later clients.
        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式
            locationOption.setGpsFirst(false);//可选，设置是否gps优先
            locationOption.setHttpTimeOut(3000);//可选，设置网络请求超时时间
            locationOption.setInterval(1000);//可选，设置定位间隔
            locationOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
            // With single-fix mode on, each startLocation requests one location result for the
            // listener.
            locationOption.setOnceLocation(true);//可选，设置是否单次定位
            locationOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新
            // This setter is static, so the protocol choice applies to location requests globally,
            // not only to this option object.
            AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);//可选， 设置网络请求的协议
        }
        return locationOption;
    }
}
