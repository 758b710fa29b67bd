/*
 * Handles the reply to the save request that DiurnalObservationReviseRecordActivity.onClick sends.
 * On success it shows a toast, returns result code 10008 to the caller and closes the screen.
 * Otherwise it shows a failure toast and leaves the form open so the user can save again.
 */
package com.ixsatia.teacherhelper;

import android.content.Context;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.util.ResponseParser;

import okhttp3.Call;
import okhttp3.Response;

final class SaveCallback extends DialogHttpCallback {
    final DiurnalObservationReviseRecordActivity activity;

    SaveCallback(DiurnalObservationReviseRecordActivity diurnalObservationReviseRecordActivity, Context context) {
        super(context, true, false);
        activity = diurnalObservationReviseRecordActivity;
    }

    @Override
    public void onSuccess(String s, Call call, Response response) {
        super.onSuccess(s, call, response);
        ApiResult result = ResponseParser.parseResponse(s);
        // A null parse result is handled the same as any code other than 10000.
        if (result != null && result.code == 10000) {
            ToastUtil.showShortToast(activity, R.string.submit_success);
            activity.setResult(10008);
            activity.finish();
        } else {
            ToastUtil.showShortToast(activity, R.string.submit_fail);
        }
    }

    @Override
    public void onError(Call call, Response response, Exception exception) {
        // Request errors go only to the base class, so the activity stays open with its edits.
        super.onError(call, response, exception);
    }

}
