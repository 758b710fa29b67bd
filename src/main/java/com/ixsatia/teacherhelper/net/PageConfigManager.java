/*
 * Requests the configuration of the "my" page for the signed-in user. Each call picks the page id
 * and the preferences key for the query time from the user type. It sends them with the school id,
 * the app version and the last stored query time. PageConfigCallback then stores the new time and
 * rows.
 */
package com.ixsatia.teacherhelper.net;

import android.text.TextUtils;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.PrefsHelper;
import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.MyApplication;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 拉取“我的”页面配置信息
 */
public final class PageConfigManager {

    private static PageConfigManager instance;

    private DialogHttpCallback pageCallback;

    private String pageId = "t_myse_10";

    /**
     * Read by PageConfigCallback to store the returned query time; it stays empty until
     * loadPageConfig runs.
     */
    String queryTimeKey = "";

    public static PageConfigManager getInstance() {
        if (instance == null) {
            instance = new PageConfigManager();
        }
        return instance;
    }

    public final void loadPageConfig() {
        if (UserSession.userType == 1) {
            pageId = "t_myse_20"; //园长
            // Each user type keeps its own stored query time, so a request for one type never
            // sends the time saved for the other.
            queryTimeKey = "leader_page_queryTime";
        } else {
            pageId = "t_myse_10"; //老师
            queryTimeKey = "teacher_page_queryTime";
        }
        // Created once and reused for every later request.
        if (pageCallback == null) {
            pageCallback = new PageConfigCallback(this, MyApplication.getInstance());
        }

        Logger.info("-----------GET_MY_PAGE_INFO------------");
        Map<String, Object> params = new HashMap<>(5);
        params.put("childId", "0");
        params.put("kindId", TextUtils.isEmpty(UserSession.schoolId) ? "0" : UserSession.schoolId);
        params.put("pageId", pageId);
        params.put("version", NetworkUtils.getAppVersion(MyApplication.getInstance()));
        long myPageConfigQueryTime = PrefsHelper.getLong2(queryTimeKey);
        params.put("queryTime", myPageConfigQueryTime);
        HttpHelper httpHelper = new HttpHelper();
        httpHelper.getJson(MyApplication.getInstance(), "page/client/getPageConfig.do", params, pageCallback);
    }
}
