/*
 * Guided reading request wrapper: app version, device info and the JddBodyParam body.
 */
package com.ixsatia.teacherhelper.bean;

import com.zalvibex.baselibrary.greendao.bean.Device;

/**
 * 描述:       精典导读params的model
 */

public class JddParam {

    public AppVersion appVersion;
    public Device deviceInfo;
    public JddBodyParam body;
}
