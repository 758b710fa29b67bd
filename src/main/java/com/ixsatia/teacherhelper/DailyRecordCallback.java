/*
 * Handles the reply to the daily-observation load request that
 * DiurnalObservationReviseRecordActivity.onCreate sends. It parses the body and turns the nested
 * "object" JSON string into a DiurnalObservationDetailRecordBean with Gson. It then stores that
 * bean in the activity's record field and calls showRecord to fill the form.
 */
package com.ixsatia.teacherhelper;

import android.content.Context;
import android.text.TextUtils;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.ixsatia.teacherhelper.bean.DiurnalObservationDetailRecordBean;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class DailyRecordCallback extends DialogHttpCallback {

    //Step 1：成员
    final DiurnalObservationReviseRecordActivity activity;

    //Step 2：构造函数
    DailyRecordCallback(DiurnalObservationReviseRecordActivity diurnalObservationReviseRecordActivity, Context context) {
        super(context, true, false);
        activity = diurnalObservationReviseRecordActivity;
    }

    //Step 3：实现父类方法
    @Override
    public void onSuccess(String s, Call call, Response response) {
        super.onSuccess(s, call, response);

        ApiResult result = ResponseParser.parseResponse(s);
        // A reply with any code other than 10000, or without data, returns before record is
        // touched or showRecord is called, so the form stays empty.
        if (s == null || result.code != 10000 || result.data == null) {
            return;
        }

        JSONObject objData = (JSONObject) result.data;
        try {
            // A missing, JSON-null or empty "object" sets record to null, and showRecord then
            // returns without changing any view.
            String object = objData.isNull("object") ? null : objData.getString("object");
            if (!TextUtils.isEmpty(object)) {//数据非空
                JSONObject obj = new JSONObject(object);
                Gson gson = new Gson();
                activity.record = gson.fromJson(obj.toString(), DiurnalObservationDetailRecordBean.class);
            } else {//数据空值
                activity.record = null;
            }
            //刷新界面
            activity.showRecord();
        } catch (Exception e) {
            // A malformed "object" string or a Gson mapping error ends here after logging, and
            // showRecord is not called.
            Logger.logThrowable(e);
        }
    }

    @Override
    public void onError(Call call, Response response, Exception exception) {
        super.onError(call, response, exception);
    }
}
