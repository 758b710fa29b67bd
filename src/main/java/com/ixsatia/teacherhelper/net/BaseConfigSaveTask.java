/*
 * Background task that writes the parsed base-config list to the database; its result hooks are
 * empty, so nothing follows on the main thread.
 */
package com.ixsatia.teacherhelper.net;

import android.content.Context;

import com.zalvibex.baselibrary.manager.BaseConfigManager;

import java.util.ArrayList;

final class BaseConfigSaveTask extends DialogAsyncTask {

    final ConfigLoader loader;

    BaseConfigSaveTask(ConfigLoader loader, final Context mContext) {
        super(mContext, false, false);
        this.loader = loader;
    }

    @Override
    public final void onResult(ApiResult result) {

    }

    @Override
    protected final Object doInBackground(Object[] args) {
        BaseConfigManager manager = BaseConfigManager.getInstance();
        // Expects the ArrayList that Gson produces for the List type token in BaseConfigCallback.
        ArrayList list = (ArrayList) args[0];
        if (manager.configDao != null && list != null) {
            // greenDAO writes all rows in one transaction, replacing rows that share a key; a null
            // DAO skips the save silently.
            manager.configDao.insertOrReplaceInTx(list);
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {

    }
}
