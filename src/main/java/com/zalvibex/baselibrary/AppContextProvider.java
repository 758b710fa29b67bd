package com.zalvibex.baselibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Application base: holds the process-wide context and the activities that are open, so that the
 * app can be left from any screen.
 */
public class AppContextProvider extends Application {
    protected static AppContextProvider instance;

    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppContextProvider getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public void register(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open activity, then releases what the app holds. */
    public void exit() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
        release();
    }

    /** Leaves the app: finishes every activity and ends the process. */
    public void exitApp() {
        exit();
        Process.killProcess(Process.myPid());
    }

    /** Frees process-wide resources; subclasses add their own. */
    public void release() {
    }
}
