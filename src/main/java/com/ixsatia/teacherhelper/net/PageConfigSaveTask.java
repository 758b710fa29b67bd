/*
 * Background task that passes the parsed page-config list to MyPageConfigManager for saving, then
 * runs DialogAsyncTask's result handling.
 */
package com.ixsatia.teacherhelper.net;

import android.content.Context;

import com.zalvibex.baselibrary.manager.MyPageConfigManager;

import java.util.ArrayList;

final class PageConfigSaveTask extends DialogAsyncTask {

    final PageConfigManager pageConfigManager;

    PageConfigSaveTask(PageConfigManager pageConfigManager, final Context context) {
        super(context, false, false);
        this.pageConfigManager = pageConfigManager;
    }

    @Override
    public final void onResult(ApiResult result) {
        super.onResult(result);
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        MyPageConfigManager.getInstance().savePageConfigs((ArrayList) args[0]);
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        // Both flags are false, so this only checks for a dialog that was never created and never
        // shows the error toast.
        super.onResult((ApiResult) result);
    }
}
