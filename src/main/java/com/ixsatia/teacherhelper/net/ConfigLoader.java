/*
 * Starts the two sync requests for base configuration and for the teacher's knowledge types. Each
 * request sends the query time that its callback stored after the previous successful reply. The
 * callbacks in turn update preferences and the database, and this class reads the stored time back
 * on the next call. One instance is created lazily, and it keeps each callback for reuse across
 * calls.
 */
package com.ixsatia.teacherhelper.net;

import android.text.TextUtils;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.PrefsHelper;
import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.MyApplication;
import com.ixsatia.teacherhelper.bean.KnowledgeTypeBodyParam;
import com.ixsatia.teacherhelper.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * App基响应参数配置获取管理器
 */
public final class ConfigLoader {

    private static ConfigLoader instance;

    private DialogHttpCallback baseConfigCallback;

    private DialogHttpCallback knowledgeTypeCallback;

    /**
     * Created on first call, without locking.
     */
    public static ConfigLoader getInstance() {
        if (instance == null) {
            instance = new ConfigLoader();
        }
        return instance;
    }

    public final void loadConfigs() {
        if (baseConfigCallback == null) {
            baseConfigCallback = new BaseConfigCallback(this, MyApplication.getInstance());
        }

        Logger.info("----------load  app base config-----------");
        Map<String, Object> params = new HashMap<>(1);
        // This key must match the one BaseConfigCallback writes. The reply field is queryTime here
        // but querytime for knowledge types.
        long baseConfigQueryTime = PrefsHelper.getLong2("my_config_queryTime");
        params.put("queryTime", baseConfigQueryTime);
        HttpHelper httpHelper = new HttpHelper();
        httpHelper.getJson(MyApplication.getInstance(), "config/client/getAppBaseConfig.do", params, baseConfigCallback);

        if (knowledgeTypeCallback == null) {
            knowledgeTypeCallback = new KnowledgeTypeCallback(this, MyApplication.getInstance());
        }

        KnowledgeTypeBodyParam param = new KnowledgeTypeBodyParam();
        param.querytime = PrefsHelper.getLong2("knowledge_type_querytime");
        param.userid = TextUtils.isEmpty(UserSession.userId) ? "0" : UserSession.userId;
        httpHelper = new HttpHelper();
        httpHelper.getJson(MyApplication.getInstance(), "knowledge/client/getClassForTeacher.do", param, knowledgeTypeCallback);
    }
}
