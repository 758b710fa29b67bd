/*
 * Knowledge list request wrapper: app version, device info, KnowledgeBodyParam body.
 */
package com.ixsatia.teacherhelper.bean;

import com.zalvibex.baselibrary.greendao.bean.Device;

public class KnowledgeParam {

    public AppVersion appVersion;
    public Device deviceInfo;
    public KnowledgeBodyParam body;
}
