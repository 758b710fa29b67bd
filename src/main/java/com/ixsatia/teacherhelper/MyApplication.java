/*
 * Sets up process-wide services when the app starts and tears part of them down on release.
 * attachBaseContext installs MultiDex. onCreate then configures the Universal Image Loader
 * singleton and the image helper, raises the shared HTTP client's dispatcher limits, turns on
 * BaseFlags, starts JPush with debug mode off, and on Android P and later touches two framework
 * classes through reflection. release destroys the helper's image loader after the base release.
 */
package com.ixsatia.teacherhelper;

import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.zalvibex.baselibrary.AppContextProvider;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;
import com.ixsatia.teacherhelper.net.BaseFlags;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MyApplication extends AppContextProvider {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is attached, so secondary dex files are available
        // before onCreate loads any class from them.
        MultiDex.install(this);
    }

    /**
     * Casts the static instance field inherited from AppContextProvider to this class.
     */
    public static MyApplication getInstance() {
        return (MyApplication) instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Three loader threads at priority 3 (NORM_PRIORITY 5 minus 2), one cached size per image
        // in memory, disk cache files named by MD5, and LIFO order so the most recently queued
        // image loads first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        ImageLoader.getInstance().init(config);
        ImageLoaderHelper.init();

        //调整最大并发请求数和同一主机的最大并发请求数为64和32
        com.net.http.HttpClient.getInstance().builder.build()
                .dispatcher()
                .setMaxRequests(64);
        com.net.http.HttpClient.getInstance().builder.build()
                .dispatcher()
                .setMaxRequestsPerHost(32);

        BaseFlags.enabled = true;
        // 初始化极光推送
        JPushInterface.setDebugMode(false);
        JPushInterface.init(instance);

        // On API 28 and later, sets ActivityThread's mHiddenApiWarningShown flag to true by
        // reflection. Each try block prints and swallows its own failure, so startup continues
        // either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Class clazz = Class.forName("android.content.pm.PackageParser$Package");
                Constructor<?> cfg = clazz.getDeclaredConstructor(String.class);
                cfg.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Class<?> clazz = Class.forName("android.app.ActivityThread");
                Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
                currentActivityThread.setAccessible(true);
                Object activityThread = currentActivityThread.invoke(null);
                Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void release() {
        super.release();
        // The helper's loader is destroyed after the base release. release is final, so subclasses
        // cannot skip this step.
        ImageLoaderHelper.imageLoader.destroy();
    }
 
}
