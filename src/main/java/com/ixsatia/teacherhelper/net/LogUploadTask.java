package com.ixsatia.teacherhelper.net;

import android.content.Context;

import com.zalvibex.baselibrary.greendao.bean.LogInfo;
import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.LogInfoHelper;

import java.util.List;

/**
 * Uploads the stored logs of the logged-in user, at most LogReporter.defaultLimit per run and one
 * request each. LogReporter$1 deletes a log once the server answers code 1000; the others stay for
 * the next start.
 */
public final class LogUploadTask extends DialogAsyncTask {

    public LogUploadTask(Context context) {
        super(context, false, false);
    }

    @Override
    protected Object doInBackground(Object[] args) {
        if (!UserSession.isLoggedIn()) {
            return null;
        }
        return LogInfoHelper.getInstance().getLogs(Long.valueOf(UserSession.userId));
    }

    @Override
    protected void onPostExecute(Object result) {
        List<LogInfo> logs = (List<LogInfo>) result;
        if (logs == null) {
            return;
        }
        for (int i = 0; i < logs.size() && i < LogReporter.defaultLimit; i++) {
            LogInfo info = logs.get(i);
            HttpHelper.getJson(context, "log/client/uploadLog.do", info, new LogReporter$1(LogReporter.getInstance(), context, info));
        }
    }
}
