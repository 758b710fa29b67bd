/*
 * Knowledge category request wrapper: app version, device info, KnowledgeTypeBodyParam body.
 */
package com.ixsatia.teacherhelper.bean;

import com.zalvibex.baselibrary.greendao.bean.Device;

public class KnowledgeTypeParam {
    public AppVersion appVersion;
    public Device deviceInfo;
    public KnowledgeTypeBodyParam body;
}
