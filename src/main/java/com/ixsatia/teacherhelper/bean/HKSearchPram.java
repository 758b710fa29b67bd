/*
 * Course search request wrapper pairing app version and device info with the search body.
 */
package com.ixsatia.teacherhelper.bean;

import com.zalvibex.baselibrary.greendao.bean.Device;

/**
 * 描述:       课程搜索的params的model
 */

public class HKSearchPram {
    public AppVersion appVersion;
    public Device deviceInfo;
    public HKSearchBodyPram body;
}
