/*
 * Background task that stores parsed knowledge types through HealthKnowledgeTypeManager's DAO; its
 * result hooks are empty, so no dialog or toast follows.
 */
package com.ixsatia.teacherhelper.net;

import android.content.Context;

import com.ixsatia.teacherhelper.util.HealthKnowledgeTypeManager;

import java.util.ArrayList;

final class KnowledgeTypeSaveTask extends DialogAsyncTask {

    final ConfigLoader loader;

    KnowledgeTypeSaveTask(ConfigLoader loader, final Context mContext) {
        super(mContext, false, false);
        this.loader = loader;
    }

    @Override
    public final void onResult(ApiResult result) {

    }

    @Override
    protected final Object doInBackground(Object[] args) {
        HealthKnowledgeTypeManager manager = HealthKnowledgeTypeManager.getInstance();
        ArrayList list = (ArrayList) args[0];
        // When the DAO is not set, the list is dropped silently. Otherwise all rows go in one
        // transaction, replacing rows with the same key.
        if (manager.healthKnowledgeTypeDao != null && list != null) {
            manager.healthKnowledgeTypeDao.insertOrReplaceInTx(list);
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {

    }
}
