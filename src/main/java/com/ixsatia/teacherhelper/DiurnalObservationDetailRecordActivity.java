/*
 * Shows one daily observation record, looked up by the "observeID" string extra read in onCreate.
 * On first show it fetches the record over HTTP if a network is available, or shows the error
 * layout if not. The JSON "object" is turned into a DiurnalObservationDetailRecordBean with Gson
 * and copied into the text views, and the drug-case row is shown only when isDrug reads "是". The
 * edit menu opens the revise screen, and a 10008 result from it reloads the record and passes the
 * same result on to this screen's caller.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.google.gson.Gson;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.DiurnalObservationDetailRecordBean;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.util.ResponseParser;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 每日观察 详情
 *
 */
public class DiurnalObservationDetailRecordActivity extends BaseActivity {

    /**
     * The touch listener in setupScrollableText reads this at touch time, so it must be assigned
     * in onCreate before any touch arrives.
     */
    private ScrollView scrollView;//为了滑动(不然观察那里不滑动的)
    private TextView observeDateView;
    private TextView nameView;
    private TextView morningCheckView;
    private TextView userNameView;
    private TextView isDrugView;
    private TextView drugCaseView;
    private TextView appetiteView;
    private TextView sleepCaseView;
    private TextView coughView;
    private TextView morningSpiritView;
    private TextView afternoonSpiritView;
    private TextView mornBodyTempView;
    private TextView afterBodyTempView;
    private TextView mornShitView;
    private TextView mornShitNumView;
    private TextView afterShitView;
    private TextView afterShitNumView;
    private TextView peeView;
    private TextView lastDiagnoseView;
    private TextView otherSymptomsView;
    private TextView dealView;
    /**
     * Raw map kept across loads and cleared before each request, so only the current observeID is
     * sent.
     */
    private Map requestParams;//请求参数
    /**
     * Built once on the first call2 and reused for every reload, so the success handler always
     * writes into this activity's views.
     */
    private DialogHttpCallback httpCallback;
    /**
     * Replaced on each successful load; it becomes null when the response has no usable "object",
     * and the views then keep their earlier text.
     */
    private DiurnalObservationDetailRecordBean record;
    /**
     * Holds the parsed extra; menu() sends it back out as a string to the revise screen.
     */
    private int observeId;//跳转过来
    /**
     * Hidden or shown together with drugCaseDivider, depending on the isDrug text.
     */
    private RelativeLayout drugCaseLayout;//服药情况
    private View drugCaseDivider;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//super在前
        setView(R.layout.a_diurnal_observation_detail_record);
        // Placeholder title; a loaded record replaces it with record.name.
        titleView.setText(R.string.diurnal_observation_detail_record);
        menuView.getTextView().setText(R.string.edit);

        setMenuVisible(true);

        Intent intent = getIntent();
        // The extra must be a decimal integer string; a missing or non-numeric value makes
        // parseInt throw NumberFormatException and onCreate fails.
        observeId = Integer.parseInt(intent.getStringExtra("observeID"));

        //初始化组件有关的
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        observeDateView = (TextView) findViewById(R.id.tv_diurnal_observation_detail_record_observeDate);
        nameView = (TextView) findViewById(R.id.tv_diurnal_observation_detail_record_name);
        // Morning check, other symptoms and handling notes are the three long fields made
        // scrollable inside the outer ScrollView.
        morningCheckView = (TextView) findViewById(R.id.tv_diurnal_observation_detail_record_morningCheck);setupScrollableText(morningCheckView);
        userNameView = (TextView) findViewById(R.id.tv_diurnal_observation_detail_record_username);
        isDrugView = (TextView) findViewById(R.id.tv_diurnal_observation_detail_record_isDrug);

        drugCaseView = (TextView) findViewById(R.id.tv_diurnal_observation_detail_record_drugCase);//服药情况
        appetiteView = (TextView) findViewById(R.id.tv_diurnal_observation_detail_record_appetite);
        sleepCaseView = (TextView) findViewById(R.id.tv_diurnal_observation_detail_record_sleepCase);
        coughView = (TextView) findViewById(R.id.tv_diurnal_observation_detail_record_cough);
        morningSpiritView = (TextView) findViewById(R.id.tv_diurnal_observation_detail_record_morningSpirit);
        afternoonSpiritView = (TextView) findViewById(R.id.tv_diurnal_observation_detail_record_afternoonSpirit);
        mornBodyTempView = (TextView) findViewById(R.id.tv_diurnal_observation_detail_record_mornBodyTemp);
        afterBodyTempView = (TextView) findViewById(R.id.tv_diurnal_observation_detail_record_afterBodyTemp);
        mornShitView = (TextView) findViewById(R.id.tv_diurnal_observation_detail_record_mornShit);
        mornShitNumView = (TextView) findViewById(R.id.tv_diurnal_observation_detail_record_mornShitNum);
        afterShitView = (TextView) findViewById(R.id.tv_diurnal_observation_detail_record_afterShit);
        afterShitNumView = (TextView) findViewById(R.id.tv_diurnal_observation_detail_record_afterShitNum);
        peeView = (TextView) findViewById(R.id.tv_diurnal_observation_detail_record_pee);
        lastDiagnoseView = (TextView) findViewById(R.id.tv_diurnal_observation_detail_record_lastDiagnose);
        otherSymptomsView = (TextView) findViewById(R.id.tv_diurnal_observation_detail_record_otherSymptoms);setupScrollableText(otherSymptomsView);
        dealView = (TextView) findViewById(R.id.tv_diurnal_observation_detail_record_deal);setupScrollableText(dealView);
        drugCaseLayout=(RelativeLayout) findViewById(R.id.rl_diurnal_observation_detail_record_drugCase);
        drugCaseDivider=(View) findViewById(R.id.v_diurnal_observation_detail_record_drugCase);

    }

    @Override
    protected final void menu() {
        //编辑记录
        Intent intent = new Intent(this, DiurnalObservationReviseRecordActivity.class);
        // Sent as a string, the same form onCreate reads for this key.
        intent.putExtra("observeID", observeId + "");
        // onActivityResult checks only resultCode, so request code 1 is never compared.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 编辑提交成功后重新加载数据
        if (resultCode == 10008) {
	        // Reload so the screen shows the edited values; this path skips the network check done
	        // in onFirstShow.
	        call2();
	        // Passes the same 10008 code on, so whatever opened this screen also learns the record
	        // changed.
	        setResult(10008);
        }
    }

    @Override
    protected final void onFirstShow() { //子类实现
        super.onFirstShow();
        //网络在这用
        if (NetworkUtils.isNetworkAvailable(this)) {
            call2();//访问网络，填充数据
        } else {
            setErrorLayoutVisible(true);
            showErrorState(1);
        }

    }

    private void call2() {
        //==============okhttp封装的
        if (httpCallback == null) {
            httpCallback = new DialogHttpCallback(this, true, false) {
                @Override
                public final void onSuccess(String result, Call call, Response response) {
                    super.onSuccess(result, call, response);
                    ApiResult apiResult = ResponseParser.parseResponse(result);
                    // Views are filled only when code is 10000 and data is present; any other
                    // response leaves the screen as it was, apart from what the base callback
                    // does.
                    if (result != null && apiResult.code == 10000 && apiResult.data != null) {
                        JSONObject json = (JSONObject) apiResult.data;
                        try {
                            //获取json数据
                            String object = json.isNull("object") ? null : json.getString("object");
                            if (!TextUtils.isEmpty(object)) {//object不为空 parse  解析
                                // The string is parsed as a JSON object first, so text that is not
                                // an object throws JSONException, and the catch below logs it.
                                JSONObject jsonObject = new JSONObject(object);
                                record = new Gson().fromJson(jsonObject.toString(), DiurnalObservationDetailRecordBean.class);
                            } else {//拿不到任何对象
                                record = null;
                            }
                            // With no record, nothing is overwritten; the title and fields keep
                            // their current text.
                            if (record != null) {
                                //update UI for data
                                titleView.setText(record.name);
                                //=====================对每一个TextView 设置数据
                                observeDateView.setText(record.observeDate);
                                nameView.setText(record.name);
                                morningCheckView.setText(record.morningCheck);
                                userNameView.setText(record.userName);
                                isDrugView.setText(record.isDrug);
                                // The test uses the text just set on the view, so a null isDrug
                                // shows as empty and hides the row; for example "否" hides both the
                                // layout and the divider, and only "是" shows them.
                                if (!isDrugView.getText().toString().equals("是")){//是否服药,不为 是 ,那么服药情况隐藏
                                    drugCaseLayout.setVisibility(View.GONE);
                                    drugCaseDivider.setVisibility(View.GONE);
                                } else {
                                    drugCaseLayout.setVisibility(View.VISIBLE);
                                    drugCaseDivider.setVisibility(View.VISIBLE);
                                }
                                // Set even when the row is hidden, so the text is already there if
                                // a later reload shows the row.
                                drugCaseView.setText(record.drugCase);
                                appetiteView.setText(record.appetite);
                                sleepCaseView.setText(record.sleepCase);
                                coughView.setText(record.cough);
                                morningSpiritView.setText(record.morningSpirit);
                                afternoonSpiritView.setText(record.afternoonSpirit);
                                mornBodyTempView.setText(record.mornBodyTemp);
                                afterBodyTempView.setText(record.afterBodyTemp);
                                mornShitView.setText(record.mornShit);
                                mornShitNumView.setText(record.mornShitNum);
                                afterShitView.setText(record.afterShit);
                                afterShitNumView.setText(record.afterShitNum);
                                peeView.setText(record.pee);
                                lastDiagnoseView.setText(record.lastDiagnose);
                                otherSymptomsView.setText(record.otherSymptoms);
                                dealView.setText(record.deal);
                            }
                        } catch (Exception e) {
                            // Any failure while parsing or filling views is only logged; fields
                            // set before the failure keep their new text, and later ones keep
                            // their old text.
                            Logger.logThrowable(e);
                        }
                    }
                }

                @Override
                public final void onError(Call call, Response response, Exception e) {
                    // Errors get no extra handling here; the base callback's behaviour is all that
                    // runs.
                    super.onError(call, response, e);
                }
            };
        }
        if (requestParams == null) {
            requestParams = new HashMap();
        } else{
            requestParams.clear();//这里如果不清除里面值,还是上次访问值
        }
        // Stored as an Integer under the same key name the intent extra uses.
        requestParams.put("observeID", observeId);
        // The shared callback means a reload after editing runs the same parse-and-fill path as
        // the first load.
        new HttpHelper().getJson(this, "dailyObv/client/getDailyObserve.do", requestParams, httpCallback);
    }



    //实现当TextView 存在时,可以上下滚动显示(因为病例很长)
    private void setupScrollableText(TextView textView){
        // Lets the TextView scroll its own content instead of only showing the lines that fit.
        textView.setMovementMethod(new ScrollingMovementMethod());
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down on the text, the outer ScrollView is told not to
                // intercept, so vertical drags scroll the text; on ACTION_UP the parent may
                // intercept again and scroll the page.
                if (event.getAction() == MotionEvent.ACTION_UP){
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event unconsumed, so the TextView's own handling,
                // including the scrolling movement method, still receives it.
                return false;
            }
        });
    }




}
