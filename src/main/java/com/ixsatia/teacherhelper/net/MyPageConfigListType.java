/*
 * TypeToken subclass whose getType() yields List<MyPageConfig>, giving Gson the element type when
 * PageConfigCallback parses the page-config list.
 */
package com.ixsatia.teacherhelper.net;

import com.zalvibex.baselibrary.greendao.bean.MyPageConfig;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class MyPageConfigListType extends TypeToken<List<MyPageConfig>> {

    final PageConfigManager pageConfigManager;

    MyPageConfigListType(PageConfigManager pageConfigManager) {
        this.pageConfigManager = pageConfigManager;
    }
}
