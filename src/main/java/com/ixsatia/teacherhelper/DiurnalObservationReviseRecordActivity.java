/*
 * Shows one daily observation record for editing and sends the edited form back to the server.
 * onCreate binds the views, reads the "observeID" extra and, when the network is up, requests the
 * record. DailyRecordCallback stores the reply in record and calls showRecord, which fills the
 * views and seeds the diagnosis, scrutineer and child lists. Option rows fill a TextView from a
 * fixed list through showOptionPicker, while the diagnosis and scrutineer rows open other screens
 * whose results come back through onActivityResult. The save button copies every view into
 * requestParams and posts it with SaveCallback, but only once record is non-null.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.ChooseChildBean;
import com.ixsatia.teacherhelper.bean.ChooseScrutineerBean;
import com.ixsatia.teacherhelper.bean.DiseaseBean;
import com.ixsatia.teacherhelper.bean.DiurnalObservationDetailRecordBean;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.InputUtils;
import com.ixsatia.teacherhelper.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * describe: 日常观察查询页修改
 */
public class DiurnalObservationReviseRecordActivity extends BaseActivity {

    private TextView observeDateView;
    private TextView studentNamesView;
    private EditText morningCheckInput;
    private TextView scrutineerNameView;
    private TextView medicineView;
    private LinearLayout drugCaseLayout;
    private EditText drugCaseInput;
    private TextView appetiteView;
    private TextView sleepView;
    private TextView coughView;
    private TextView morningSpirit;
    private EditText morningBodyTempInput;
    private TextView afternoonSpirit;
    private EditText afternoonBodyTempInput;
    private TextView morningShit;
    private EditText morningShitNumInput;
    private TextView afternoonShit;
    private EditText afternoonShitNumInput;
    private TextView pee;
    private TextView lastDiagnoseView;
    private EditText otherSymptomsInput;
    private EditText dealInput;

    //最终诊断
    private List<DiseaseBean> diagnoses = new ArrayList<>();
    //查看人
    private List<ChooseScrutineerBean> scrutineers = new ArrayList<>();
    /**
     * Children behind the name text: showRecord fills this list from record.studentIds and a -3
     * result replaces it whole. The save request never reads it.
     */
    private List<ChooseChildBean> chosenChildren = new ArrayList<>();

    //选项选择相关
    ArrayList<String> optionList;
    /**
     * Built once in onCreate and shared by every option row. showOptionPicker replaces its list
     * and callback on each tap, so only the row tapped last receives the choice.
     */
    com.airsaid.pickerviewlibrary.a_2<String> optionPicker;

    private ScrollView scrollView;

    /**
     * Holds this activity, so the load reply can set record and call showRecord.
     */
    private DialogHttpCallback dailyRecordCallback;//服务器响应结果
    /**
     * Written by DailyRecordCallback and null until a load succeeds with a non-empty "object".
     * Save is skipped while it is null. lookerID, studentIds and createUserID are sent from it.
     */
    DiurnalObservationDetailRecordBean record;

    /**
     * Shared by the load request and the save request, and cleared before each fill, so no key
     * from the load is carried into the save.
     */
    private Map requestParams;
    private DialogHttpCallback saveCallback;//保存数据
    /**
     * Sent with both the load request and the save request.
     */
    private int observeId;


    //一. 基础UI设置
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Step 1：基础UI
        super.onCreate(savedInstanceState);
        setView(R.layout.a_diurnal_observation_revise_record);
        titleView.setText(R.string.diurnal_observation_revise_record);

        //Step 2：选项选择相关
        optionList = new ArrayList<>();
        optionPicker = new com.airsaid.pickerviewlibrary.a_2<>(this);

        //Step 3：获取传递的参数observeID
        Intent intent = getIntent();
        // The extra must be a decimal integer string; for example, "42" gives observeId 42.
        observeId = Integer.parseInt(intent.getStringExtra("observeID"));

        //Step 4：关联ui
        //最终诊断：点击弹框布局
        findViewById(R.id.rl_a_diurnal_observation_revise_record_final_diagnosis).setOnClickListener(this);
        // The row and the inner layout of the final diagnosis share one case in onClick, so both
        // open the same screen.
        findViewById(R.id.ll_a_diurnal_observation_revise_record_final_diagnosis).setOnClickListener(this);
        //查看人
        findViewById(R.id.rl_a_diurnal_observation_revise_record_choose_scrutineer).setOnClickListener(this);
        //是否用药
        findViewById(R.id.rl_a_diurnal_observation_revise_record_medicine).setOnClickListener(this);
        //食欲
        findViewById(R.id.rl_a_diurnal_observation_revise_record_appetite).setOnClickListener(this);
        //睡眠
        findViewById(R.id.rl_a_diurnal_observation_revise_record_sleep).setOnClickListener(this);
        //咳嗽情况
        findViewById(R.id.rl_a_diurnal_observation_revise_record_cough).setOnClickListener(this);
        //精神早
        findViewById(R.id.rl_a_diurnal_observation_revise_record_spirit_morning).setOnClickListener(this);
        //精神中
        findViewById(R.id.rl_a_diurnal_observation_revise_record_spirit_afternoon).setOnClickListener(this);
        //大便晨检
        findViewById(R.id.rl_a_diurnal_observation_revise_record_shit_morning).setOnClickListener(this);
        //大便离园
        findViewById(R.id.rl_a_diurnal_observation_revise_record_shit_afternoon).setOnClickListener(this);
        //尿
        findViewById(R.id.rl_a_diurnal_observation_revise_record_pee).setOnClickListener(this);
        //保存按钮
        findViewById(R.id.textView_a_diurnal_observation_revise_record_save).setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        observeDateView = (TextView) findViewById(R.id.tv_a_diurnal_observation_revise_record_observeDate);
        studentNamesView = (TextView) findViewById(R.id.tv_a_diurnal_observation_revise_record_name);
        scrutineerNameView = (TextView) findViewById(R.id.tv_a_diurnal_observation_revise_record_username);
        medicineView = (TextView) findViewById(R.id.tv_a_diurnal_observation_revise_record_medicine);
        appetiteView = (TextView) findViewById(R.id.tv_a_diurnal_observation_revise_record_appetite);
        sleepView = (TextView) findViewById(R.id.tv_a_diurnal_observation_revise_record_sleep);
        coughView = (TextView) findViewById(R.id.tv_a_diurnal_observation_revise_record_cough);
        morningSpirit = (TextView) findViewById(R.id.tv_a_diurnal_observation_revise_record_spirit_morning);
        afternoonSpirit = (TextView) findViewById(R.id.tv_a_diurnal_observation_revise_record_spirit_afternoon);
        morningShit = (TextView) findViewById(R.id.tv_a_diurnal_observation_revise_record_shit_morning);
        afternoonShit = (TextView) findViewById(R.id.tv_a_diurnal_observation_revise_record_shit_afternoon);
        pee = (TextView) findViewById(R.id.tv_a_diurnal_observation_revise_record_pee);
        lastDiagnoseView = (TextView) findViewById(R.id.tv_a_diurnal_observation_revise_record_lastDiagnose);

        morningCheckInput = (EditText) findViewById(R.id.et_a_diurnal_observation_revise_record_morningcheck);
        drugCaseInput = (EditText) findViewById(R.id.et_a_diurnal_observation_revise_record_eat_medicine);
        morningBodyTempInput = (EditText) findViewById(R.id.et_a_diurnal_observation_revise_record_heat_morning);
        afternoonBodyTempInput = (EditText) findViewById(R.id.et_a_diurnal_observation_revise_record_heat_afternoon);
        morningShitNumInput = (EditText) findViewById(R.id.et_a_diurnal_observation_revise_record_shit_morning);
        afternoonShitNumInput = (EditText) findViewById(R.id.et_a_diurnal_observation_revise_record_shit_afternoon);
        otherSymptomsInput = (EditText) findViewById(R.id.et_a_diurnal_observation_revise_record_other);
        dealInput = (EditText) findViewById(R.id.et_a_diurnal_observation_revise_record_dispose);

        //Step 5：EditText允许滑动
        enableScrollableEditText(morningCheckInput);
        enableScrollableEditText(drugCaseInput);
        enableScrollableEditText(morningBodyTempInput);
        enableScrollableEditText(afternoonBodyTempInput);
        enableScrollableEditText(morningShitNumInput);
        enableScrollableEditText(afternoonShitNumInput);
        enableScrollableEditText(otherSymptomsInput);
        enableScrollableEditText(dealInput);

        //Step 6：获取服务器数据
        drugCaseLayout = (LinearLayout) findViewById(R.id.ll_a_diurnal_observation_revise_record_medicine);
        // drugCaseLayout is bound before this point because showRecord uses it. Without a network,
        // error state 1 is shown and no request goes out, so record stays null and the save button
        // does nothing.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The callback and the map are created only if absent, and the map is reused by the
            // save request.
            if (dailyRecordCallback == null) {
                dailyRecordCallback = new DailyRecordCallback(this, this);
            }
            if (requestParams == null) {
                requestParams = new HashMap();
            } else {
                requestParams.clear();
            }
            requestParams.put("observeID", observeId);
            // The reply goes to DailyRecordCallback.onSuccess, which sets record and calls
            // showRecord.
            new HttpHelper().getJson(this, "dailyObv/client/getDailyObserve.do", requestParams, dailyRecordCallback);
        } else {
            setErrorLayoutVisible(true);
            showErrorState(1);
        }
    }

    /**
     * Called by DailyRecordCallback after record is set; when record is null nothing changes. It
     * appends to the scrutineer, diagnosis and child lists rather than replacing them, and then
     * copies each record field into its view.
     */
    final void showRecord() {
        //Step 1：空值检测
        if (record != null) {
            //Step 2：查看人
            ChooseScrutineerBean chooseScrutineerBean = new ChooseScrutineerBean();
            chooseScrutineerBean.userName = record.userName;
            // The loaded looker becomes the preselected entry that onClick passes to
            // ChooseScrutineerActivity.
            scrutineers.add(chooseScrutineerBean);
            //Step 3：最终诊断
            String[] lastDiagnose = record.lastDiagnose.split(",");
            // Each comma-separated name becomes one DiseaseBean. For example, "cold,fever" gives
            // two entries, which are sent to SelectionOfDiagnosisActivity as the current choice.
            for (int i = 0; i < lastDiagnose.length; i++) {
                DiseaseBean diseaseBean = new DiseaseBean();
                diseaseBean.diseaseName = lastDiagnose[i];
                diagnoses.add(diseaseBean);
            }
            //Step 4：学生姓名
            if (record.studentIds != null) {
                // Each comma-separated part of studentIds is stored as a child name; when
                // studentIds is null the list keeps whatever it held.
                String[] name = record.studentIds.split(",");
                for (int i = 0; i < name.length; i++) {
                    ChooseChildBean chooseChildBean = new ChooseChildBean();
                    chooseChildBean.name = name[i];
                    chosenChildren.add(chooseChildBean);
                }
            }

            //Step 5：用记录填充EditText和TextView
            observeDateView.setText(record.observeDate);
            InputUtils.sharedValue = record.observeDate;
            studentNamesView.setText(record.name);
            morningCheckInput.setText(record.morningCheck);
            scrutineerNameView.setText(record.userName);
            medicineView.setText(record.isDrug);
            // The drug-case row is shown only when isDrug equals the "yes" string resource. Any
            // other value, including an empty one, clears and hides the input, so a later save
            // sends an empty drugCase.
            if (medicineView.getText().toString().equals(getResources().getString(R.string.diurnal_observation_add_yes))) {
                drugCaseLayout.setVisibility(View.VISIBLE);
                drugCaseInput.setText(record.drugCase);
            } else {
                drugCaseInput.setText("");
                drugCaseLayout.setVisibility(View.GONE);
            }
            appetiteView.setText(record.appetite);
            sleepView.setText(record.sleepCase);
            coughView.setText(record.cough);
            morningSpirit.setText(record.morningSpirit);
            afternoonSpirit.setText(record.afternoonSpirit);
            morningBodyTempInput.setText(record.mornBodyTemp);
            afternoonBodyTempInput.setText(record.afterBodyTemp);
            morningShit.setText(record.mornShit);
            morningShitNumInput.setText(record.mornShitNum);
            afternoonShit.setText(record.afterShit);
            afternoonShitNumInput.setText(record.afterShitNum);
            pee.setText(record.pee);
            lastDiagnoseView.setText(record.lastDiagnose);
            otherSymptomsInput.setText(record.otherSymptoms);
            dealInput.setText(record.deal);
        }
    }

    //设置EditText允许滑动
    private void enableScrollableEditText(EditText editText) {
        // ScrollingMovementMethod lets the text scroll inside the field itself.
        editText.setMovementMethod(new ScrollingMovementMethod());
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down or moving, the outer ScrollView is told not to intercept,
                // so drags scroll the field's text instead of the page. ACTION_UP hands scrolling
                // back to the ScrollView.
                if ((event.getAction() == MotionEvent.ACTION_UP)) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event to the EditText as well, so focus and cursor
                // placement still work.
                return false;
            }
        });
    }

    //呼出弹框选择选项
    private void showOptionPicker(final ArrayList<String> options, com.airsaid.pickerviewlibrary.a_2 optionPicker,
                                  final TextView textView) {
        // options is the shared optionList, which the next option tap clears and refills. The
        // callback set below writes the chosen entry into the textView given for this tap.
        optionPicker.a(options);
        optionPicker.a = new com.airsaid.pickerviewlibrary.a_2.a_3() {
            @Override
            public void a(int index) {
                // The index counts into the list as built in onClick. With appetite's three
                // entries, index 2 writes the diurnal_observation_add_bad text.
                textView.setText(options.get(index));
                //是否吃药
                if (textView == medicineView) {
                    // For the medicine row the drug-case input follows the same rule as
                    // showRecord: it is shown for yes, and cleared and hidden for anything else.
                    if (medicineView.getText().toString().equals(getResources().getString(R.string.diurnal_observation_add_yes))) {
                        drugCaseLayout.setVisibility(View.VISIBLE);
                    } else {
                        drugCaseInput.setText("");
                        drugCaseLayout.setVisibility(View.GONE);
                    }
                }
            }

        };
        optionPicker.a();
    }

    //Step 7：接受返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode -1：最终诊断
        // resultCode -2：查看人
        // resultCode -3：学生
        switch (resultCode) {
            // Results are told apart by resultCode, not requestCode, since both screens launched
            // from onClick use requestCode 1.
            case -1:
                if (data != null) {
                    //Step 1：选择的数据
                    diagnoses = data.getParcelableArrayListExtra("choseDiagosis");
                    // With a null or empty list, the displayed diagnosis text stays as it was and
                    // control goes on to the base call.
                    if (diagnoses == null || diagnoses.size() == 0) {
                        break;
                    }
                    //Step 2：将数据中的内容读取出来
                    String userName = "";
                    // Names are joined with commas, so [cold, fever] gives "cold,fever". A leading
                    // empty name drops out because the next name restarts the string.
                    for (int i = 0; i < diagnoses.size(); i++) {
                        if (userName.equals("")) {
                            userName = diagnoses.get(i).diseaseName;
                        } else {
                            userName = userName + "," + diagnoses.get(i).diseaseName;
                        }
                    }
                    //Step 3：更新界面
                    if (!userName.equals("")) {
                        lastDiagnoseView.setText(userName);
                        lastDiagnoseView.setTextColor(getResources().getColor(R.color.text_color_default));
                    } else {
                        // This prompt in gray is reached only when every returned diagnosis name
                        // is empty.
                        lastDiagnoseView.setText("请选择(必填)");
                        lastDiagnoseView.setTextColor(getResources().getColor(R.color.gray));
                    }
                }
                break;
            case -2:
                if (data != null) {
                    //Step 1：选择的数据
                    scrutineers = data.getParcelableArrayListExtra("choseScrutineer");
                    if (scrutineers == null || scrutineers.size() == 0) {
                        break;
                    }
                    //Step 2：将数据中的内容读取出来
                    String userName = "";
                    // Each pass overwrites lookerID and userName, so only the last scrutineer
                    // counts. Picking A (teachID 5) and then B (teachID 7) gives lookerID 7 and
                    // B's name on screen, and the save request sends that lookerID.
                    for (int i = 0; i < scrutineers.size(); i++) {
                        if (record != null) {
                            record.lookerID = scrutineers.get(i).teachID;
                        }
                        userName = scrutineers.get(i).userName;
                    }
                    //Step 3：更新界面
                    if (!userName.equals("")) {
                        // An empty last name leaves the old name on screen, even though lookerID
                        // has already been updated.
                        scrutineerNameView.setText(userName);
                    }
                }
                break;
            case -3:
                if (data != null) {
                    //Step 1：选择的数据
                    chosenChildren = data.getParcelableArrayListExtra("choseChilds");
                    if (chosenChildren == null || chosenChildren.size() == 0) {
                        break;
                    }
                    //Step 2：将数据中的内容读取出来
                    String userName = "";
                    // Child names are joined with commas the same way as diagnoses; only
                    // studentNamesView changes here.
                    for (int i = 0; i < chosenChildren.size(); i++) {
                        if (userName.equals("")) {
                            userName = "" + chosenChildren.get(i).name;
                        } else {
                            userName = userName + "," + chosenChildren.get(i).name;
                        }
                    }
                    //Step 3：更新界面
                    studentNamesView.setText(userName);
                }
                break;
        }
        // The base class still receives every result, including those not matched above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //Step 8：响应点击事件
    @Override
    public void onClick(View controlView) {
        switch (controlView.getId()) {
            //跳转选择查看人
            case R.id.rl_a_diurnal_observation_revise_record_choose_scrutineer:
                // The current scrutineers, seeded by showRecord or the last -2 result, go along as
                // the preselection.
                Intent intent = new Intent(this, ChooseScrutineerActivity.class);
                intent.putParcelableArrayListExtra("chose_scrutineer_list", (ArrayList<? extends Parcelable>) scrutineers);
                startActivityForResult(intent, 1);
                break;
            //跳转最终诊断
            case R.id.rl_a_diurnal_observation_revise_record_final_diagnosis:
            case R.id.ll_a_diurnal_observation_revise_record_final_diagnosis:
                // The current diagnoses go along as the preselection, and the new choice comes
                // back under resultCode -1.
                startActivityForResult(new Intent(this, SelectionOfDiagnosisActivity.class)
                        .putParcelableArrayListExtra("chose_diagnosis_list", (ArrayList<? extends Parcelable>) diagnoses), 1);
                break;
            //是否吃药
            case R.id.rl_a_diurnal_observation_revise_record_medicine:
                if (optionList != null || optionList.size() > 0) {
                    optionList.clear();
                }
                // Each option row refills the shared optionList with its own fixed entries before
                // showing it. The order of the add calls fixes which index maps to which text.
                optionList.add(getResources().getString(R.string.diurnal_observation_add_yes));
                optionList.add(getResources().getString(R.string.diurnal_observation_add_no));
                // Passing medicineView makes the callback also show or hide the drug-case row.
                showOptionPicker(optionList, optionPicker, medicineView);
                break;
            //食欲
            case R.id.rl_a_diurnal_observation_revise_record_appetite:
                if (optionList != null || optionList.size() > 0) {
                    optionList.clear();
                }
                optionList.add(getResources().getString(R.string.diurnal_observation_add_good));
                optionList.add(getResources().getString(R.string.diurnal_observation_add_common));
                optionList.add(getResources().getString(R.string.diurnal_observation_add_bad));
                // Appetite offers three levels, while sleep below offers only good and bad.
                showOptionPicker(optionList, optionPicker, appetiteView);
                break;
            //睡眠情况
            case R.id.rl_a_diurnal_observation_revise_record_sleep:
                if (optionList != null || optionList.size() > 0) {
                    optionList.clear();
                }
                optionList.add(getResources().getString(R.string.diurnal_observation_add_good));
                optionList.add(getResources().getString(R.string.diurnal_observation_add_bad));
                showOptionPicker(optionList, optionPicker, sleepView);
                break;
            //咳嗽
            case R.id.rl_a_diurnal_observation_revise_record_cough:
                if (optionList != null || optionList.size() > 0) {
                    optionList.clear();
                }
                optionList.add(getResources().getString(R.string.diurnal_observation_add_null));
                optionList.add(getResources().getString(R.string.diurnal_observation_add_light));
                optionList.add(getResources().getString(R.string.diurnal_observation_add_weight));
                showOptionPicker(optionList, optionPicker, coughView);
                break;
            //精神早
            case R.id.rl_a_diurnal_observation_revise_record_spirit_morning:
                if (optionList != null || optionList.size() > 0) {
                    optionList.clear();
                }
                optionList.add(getResources().getString(R.string.diurnal_observation_add_good));
                optionList.add(getResources().getString(R.string.diurnal_observation_add_common));
                optionList.add(getResources().getString(R.string.diurnal_observation_add_bad));
                // The spirit rows add a fourth entry after the three appetite levels.
                optionList.add(getResources().getString(R.string.diurnal_observation_add_sag));
                showOptionPicker(optionList, optionPicker, morningSpirit);
                break;
            //精神中
            case R.id.rl_a_diurnal_observation_revise_record_spirit_afternoon:
                if (optionList != null || optionList.size() > 0) {
                    optionList.clear();
                }
                optionList.add(getResources().getString(R.string.diurnal_observation_add_good));
                optionList.add(getResources().getString(R.string.diurnal_observation_add_common));
                optionList.add(getResources().getString(R.string.diurnal_observation_add_bad));
                optionList.add(getResources().getString(R.string.diurnal_observation_add_sag));
                showOptionPicker(optionList, optionPicker, afternoonSpirit);
                break;
            //大便早
            case R.id.rl_a_diurnal_observation_revise_record_shit_morning:
                if (optionList != null || optionList.size() > 0) {
                    optionList.clear();
                }
                // Both stool rows share one list: a normal entry followed by five numbered
                // resource strings. The stool count is typed into its own input.
                optionList.add(getResources().getString(R.string.diurnal_observation_add_normal));
                optionList.add(getResources().getString(R.string.diurnal_observation_add_shit_1));
                optionList.add(getResources().getString(R.string.diurnal_observation_add_shit_2));
                optionList.add(getResources().getString(R.string.diurnal_observation_add_shit_3));
                optionList.add(getResources().getString(R.string.diurnal_observation_add_shit_4));
                optionList.add(getResources().getString(R.string.diurnal_observation_add_shit_5));
                showOptionPicker(optionList, optionPicker, morningShit);
                break;
            //大便中
            case R.id.rl_a_diurnal_observation_revise_record_shit_afternoon:
                if (optionList != null || optionList.size() > 0) {
                    optionList.clear();
                }
                optionList.add(getResources().getString(R.string.diurnal_observation_add_normal));
                optionList.add(getResources().getString(R.string.diurnal_observation_add_shit_1));
                optionList.add(getResources().getString(R.string.diurnal_observation_add_shit_2));
                optionList.add(getResources().getString(R.string.diurnal_observation_add_shit_3));
                optionList.add(getResources().getString(R.string.diurnal_observation_add_shit_4));
                optionList.add(getResources().getString(R.string.diurnal_observation_add_shit_5));
                showOptionPicker(optionList, optionPicker, afternoonShit);
                break;
            //尿
            case R.id.rl_a_diurnal_observation_revise_record_pee:
                if (optionList != null || optionList.size() > 0) {
                    optionList.clear();
                }
                optionList.add(getResources().getString(R.string.diurnal_observation_add_normal));
                optionList.add(getResources().getString(R.string.diurnal_observation_add_abnormal));
                showOptionPicker(optionList, optionPicker, pee);
                break;
            //Step 9：保存到服务器
            case R.id.textView_a_diurnal_observation_revise_record_save:
                // With no loaded record the tap is ignored. This happens after an offline start or
                // a load that returned no usable data.
                if (record == null) {
                    break;
                }
                // Built on the first save and reused for later taps.
                if (saveCallback == null) {
                    saveCallback = new SaveCallback(this, this);
                }
                // The map still holds the load's keys, and clearing it leaves only the keys put
                // below; observeID is put back first.
                if (requestParams == null) {
                    requestParams = new HashMap();
                } else {
                    requestParams.clear();
                }
                requestParams.put("observeID", observeId);
                requestParams.put("morningCheck", morningCheckInput.getText().toString());
                // Every field is sent as its current on-screen text, so a field the user never
                // touched is sent back as loaded.
                requestParams.put("observeDate", observeDateView.getText().toString());
                // lookerID comes from record, which a -2 result from the scrutineer screen may
                // have changed.
                requestParams.put("lookerID", record.lookerID);
                // isDrug is sent as the displayed yes/no resource text, not as a flag.
                requestParams.put("isDrug", medicineView.getText().toString());
                // drugCase is empty whenever isDrug is not the yes text, because the toggle clears
                // the input.
                requestParams.put("drugCase", drugCaseInput.getText().toString());
                requestParams.put("sleepCase", sleepView.getText().toString());
                requestParams.put("morningSpirit", morningSpirit.getText().toString());
                requestParams.put("afternoonSpirit", afternoonSpirit.getText().toString());
                requestParams.put("appetite", appetiteView.getText().toString());
                requestParams.put("cough", coughView.getText().toString());
                requestParams.put("mornBodyTemp", morningBodyTempInput.getText().toString());
                requestParams.put("afterBodyTemp", afternoonBodyTempInput.getText().toString());
                requestParams.put("mornShit", morningShit.getText().toString());
                // Stool counts are sent as integers, so "2" becomes 2; an empty input leaves the
                // key out of the request.
                if (!morningShitNumInput.getText().toString().equals("")) {
                    requestParams.put("mornShitNum", Integer.parseInt(morningShitNumInput.getText().toString()));
                }
                requestParams.put("afterShit", afternoonShit.getText().toString());
                if (!afternoonShitNumInput.getText().toString().equals("")) {
                    requestParams.put("afterShitNum", Integer.parseInt(afternoonShitNumInput.getText().toString()));
                }
                requestParams.put("pee", pee.getText().toString());
                // lastDiagnose is the display text, joined with commas by showRecord or
                // onActivityResult.
                requestParams.put("lastDiagnose", lastDiagnoseView.getText().toString());
                requestParams.put("otherSymptoms", otherSymptomsInput.getText().toString());
                requestParams.put("deal", dealInput.getText().toString());
                // The loaded record's student ids go back unchanged.
                requestParams.put("studentIds", record.studentIds);
                // createUserID is passed through from the loaded record unchanged.
                requestParams.put("createUserID", record.createUserID);
                // The reply goes to SaveCallback, which closes this screen with result 10008 on
                // success.
                new HttpHelper().getJson(this, "dailyObv/client/dailyObserveUpdate.do", requestParams, saveCallback);
                break;
            default:
                // Any other id is handled by BaseActivity.
                super.onClick(controlView);
        }
    }
}
