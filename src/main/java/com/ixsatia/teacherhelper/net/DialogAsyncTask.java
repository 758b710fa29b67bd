/*
 * Base for background tasks that can show a non-cancelable loading dialog while running and a
 * connection-error toast when the result is null. onPreExecute shows the dialog and the subclass's
 * doInBackground produces the result. onPostExecute then casts that result to ApiResult and hands
 * it to onResult, which dismisses the dialog and decides on the toast. For that reason
 * doInBackground must return an ApiResult or null.
 */
package com.ixsatia.teacherhelper.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.widget.LoadingDialog;
import com.ixsatia.teacherhelper.R;

import java.lang.reflect.Field;

public abstract class DialogAsyncTask extends AsyncTask {
    
    protected Context context;

    protected Dialog progressDialog;

    protected boolean showErrorOnFail;

    public DialogAsyncTask(Context context, boolean showDialog, boolean showErrorOnFail) {
        this.context = context;
        if (showDialog) {
            progressDialog = new LoadingDialog(context);
            progressDialog.setCancelable(false);
        }

        this.showErrorOnFail = showErrorOnFail;
    }

    @Override
    protected void onPreExecute() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    protected void onResult(ApiResult result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                Logger.logThrowable(e);
            }
        }

        if (result == null && showErrorOnFail) {
            ToastUtil.showShortToast(context, R.string.error_connect_fail);
        }
    }
    
    @Override
    protected void onPostExecute(Object result) {
        this.onResult((ApiResult) result);
    }

    // 让默认执行器改为线程池，使任务并行执行
    static {
        // Runs once, when the class is first loaded. If reflection fails, the failure is logged
        // and tasks keep the platform's default executor.
        if (Build.VERSION.SDK_INT > 10) {
            try {
                Field declaredField = AsyncTask.class.getDeclaredField("sDefaultExecutor");
                declaredField.setAccessible(true);
                declaredField.set((Object) null, AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception ex) {
                Logger.logThrowable(ex);
            }
        }

    }
}
