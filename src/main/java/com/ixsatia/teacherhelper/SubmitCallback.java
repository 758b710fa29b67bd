/*
 * Handles the server reply to a visit-record submit from TelephoneVisitDetailActivity. A parsed
 * result with code 10000 counts as success: it shows a toast, sets RESULT_OK and finishes, which
 * makes TelephoneVisitRecordActivity reload its first page. Any other code, or a reply that parses
 * to null, only shows a failure toast and leaves the screen open for another try.
 */
package com.ixsatia.teacherhelper;

import android.app.Activity;
import android.content.Context;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.util.ResponseParser;

import okhttp3.Call;
import okhttp3.Response;

final class SubmitCallback extends DialogHttpCallback {
    final TelephoneVisitDetailActivity activity;

    SubmitCallback(TelephoneVisitDetailActivity activity, Context context) {
        super(context, true, false);
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String s, Call call, Response response) {
        super.onSuccess(s, call, response);

        ApiResult jsonResult = ResponseParser
                .parseResponse(s);
        // 正常返回结果
        if (jsonResult != null
                && jsonResult.code == 10000) {
            ToastUtil.showShortToast(activity,
                    R.string.commit_success);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            ToastUtil.showShortToast(activity, R.string.commit_fail);
        }
    }

    @Override
    public final void onError(Call call, Response response, Exception e) {
        // Errors get no handling beyond the base class.
        super.onError(call, response, e);
    }
}
