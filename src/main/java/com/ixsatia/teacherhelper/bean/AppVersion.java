/*
 * Shared holder of the installed app's version code, version name and client type 2. Each
 * getInstance call refreshes all three fields from the given context before returning the single
 * instance.
 */
package com.ixsatia.teacherhelper.bean;

import android.content.Context;

import com.ixsatia.teacherhelper.util.AppUtils;

public class AppVersion {

    /**
     * 客户端版本号
     */
    public int versionId;

    /**
     * 客户端类型，2
     */
    public int clientType = 2;

    /**
     * 客户端版本
     */
    public String clientVersion;


    private static AppVersion instance;
    public static AppVersion getInstance(Context context){
        if(instance == null) {
            instance = new AppVersion();
        }
        instance.versionId = AppUtils.getVersionCode(context);
        instance.clientType = 2;
        instance.clientVersion = AppUtils.getVersionName(context);
        return instance;
    }

}
