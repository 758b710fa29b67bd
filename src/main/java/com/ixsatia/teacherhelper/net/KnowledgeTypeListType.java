/*
 * TypeToken subclass whose getType() yields List<HealthKnowledgeType>, so Gson builds typed
 * elements for the knowledge-type list.
 */
package com.ixsatia.teacherhelper.net;

import com.zalvibex.baselibrary.greendao.bean.HealthKnowledgeType;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class KnowledgeTypeListType extends TypeToken<List<HealthKnowledgeType>> {

    final ConfigLoader loader;

    KnowledgeTypeListType(ConfigLoader loader) {
        this.loader = loader;
    }
}
