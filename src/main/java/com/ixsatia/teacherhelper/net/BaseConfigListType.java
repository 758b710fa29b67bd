/*
 * TypeToken subclass whose getType() yields List<BaseConfig>, so Gson builds typed BaseConfig
 * elements from the config list.
 */
package com.ixsatia.teacherhelper.net;

import com.zalvibex.baselibrary.greendao.bean.BaseConfig;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class BaseConfigListType extends TypeToken<List<BaseConfig>> {

    final ConfigLoader loader;

    BaseConfigListType(ConfigLoader loader) {
        this.loader = loader;
    }
}
