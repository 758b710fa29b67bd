/*
 * Builds and submits one daily observation record covering one or more children. onCreate wires
 * every row's click to onClick, seeds the checker with the signed-in user and the date with
 * DiurnalObservationActivity.currentDate. From there, onClick fills TextViews through one shared
 * picker, or opens a chooser activity for the date, checker, diagnosis or children. Each chooser
 * reports back through onActivityResult, and the result code, not the request code, says which
 * list came back. Saving checks the required fields, copies every view into the params map and
 * sends it with saveCallback, which finishes the screen with result 10008 when the reply code is
 * 10000.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.DateUtil;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.adapter.ObservationObjectAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.ChooseChildBean;
import com.ixsatia.teacherhelper.bean.ChooseScrutineerBean;
import com.ixsatia.teacherhelper.bean.DiseaseBean;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.InputUtils;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.widget.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * setView, titleView and the fallback onClick used below are inherited from BaseActivity.
 */
public class DiurnalObservationAddRecordActivity extends BaseActivity {

    private TextView medicineText;
    private EditText morningCheckEdit;
    private TextView appetiteText;
    private TextView sleepText;
    private TextView coughText;
    private TextView morningSpiritText;
    private TextView afternoonSpiritText;
    /**
     * Each stool entry has two views: this TextView holds the picked kind, and the matching
     * EditText holds an optional count.
     */
    private TextView morningShitText;

    private EditText morningTempEdit;
    private EditText afternoonTempEdit;
    private EditText morningShitNumEdit;
    private EditText afternoonShitNumEdit;
    private TextView afternoonShitText;
    private TextView peeText;

    /**
     * Holds the observation date as text; that text is sent unchanged as observeDate.
     */
    TextView timeText;
    private TextView diagnosisText;
    private EditText otherSymptomsEdit;
    private EditText disposeEdit;

    /**
     * Visible only while medicineText holds the "yes" option, so the medicine details field
     * appears only when medicine was brought.
     */
    private LinearLayout medicineLayout;
    private EditText medicineEdit;

    /**
     * Captured once in onCreate, so the future-date check compares against the day the screen was
     * opened, not the day the date is picked.
     */
    Calendar calendar;
    /**
     * One list shared by every option row: each case clears and refills it before showing the
     * picker, so the picker callback reads the set that was just shown.
     */
    ArrayList<String> options;
    com.airsaid.pickerviewlibrary.a_2<String> pickerView;

    /**
     * Replaced by the list returned from the diagnosis chooser and passed back to it on the next
     * visit.
     */
    private List<DiseaseBean> diagnosisList = new ArrayList<DiseaseBean>();
    /**
     * The adapter is built over this list; whenever the list is removed from or replaced,
     * updateItems is called to keep the grid in step.
     */
    List<ChooseChildBean> childList = new ArrayList<ChooseChildBean>();
    private GridView childGridView;
    ObservationObjectAdapter childAdapter;

    /**
     * Starts with the signed-in user; only the first entry's teachID is sent, as lookerID.
     */
    private List<ChooseScrutineerBean> scrutineerList = new ArrayList<ChooseScrutineerBean>();

    private ScrollView scrollView;
    private TextView scrutineerText;

    /**
     * Created on the first save and reused for later saves.
     */
    private DialogHttpCallback saveCallback;
    /**
     * Reused across saves and cleared each time, so keys left out on one save (such as an empty
     * stool count) do not linger from an earlier one.
     */
    private Map params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById below, which looks views up in this layout.
        setView(R.layout.a_diurnal_observation_add_record);
        titleView.setText(R.string.diurnal_observation_add_record);

        calendar = Calendar.getInstance();
        options = new ArrayList<>();
        // A single picker instance serves every option row; showOptionPicker swaps its items and
        // callback on each use.
        pickerView = new com.airsaid.pickerviewlibrary.a_2<>(this);

        // These rows and the save button all go to onClick, which dispatches on the view id.
        findViewById(R.id.rl_a_diurnal_observation_add_record_time).setOnClickListener(this);
        findViewById(R.id.rl_a_diurnal_observation_add_record_final_diagnosis).setOnClickListener(this);
        findViewById(R.id.ll_a_diurnal_observation_add_record_final_diagnosis).setOnClickListener(this);
        findViewById(R.id.rl_a_diurnal_observation_add_record_choose_child).setOnClickListener(this);
        findViewById(R.id.rl_a_diurnal_observation_add_record_choose_scrutineer).setOnClickListener(this);

        findViewById(R.id.rl_a_diurnal_observation_add_record_medicine).setOnClickListener(this);
        findViewById(R.id.rl_a_diurnal_observation_add_record_appetite).setOnClickListener(this);
        findViewById(R.id.rl_a_diurnal_observation_add_record_sleep).setOnClickListener(this);
        findViewById(R.id.rl_a_diurnal_observation_add_record_cough).setOnClickListener(this);
        findViewById(R.id.rl_a_diurnal_observation_add_record_spirit_morning).setOnClickListener(this);
        findViewById(R.id.rl_a_diurnal_observation_add_record_spirit_afternoon).setOnClickListener(this);
        findViewById(R.id.rl_a_diurnal_observation_add_record_shit_morning).setOnClickListener(this);
        findViewById(R.id.rl_a_diurnal_observation_add_record_shit_afternoon).setOnClickListener(this);
        findViewById(R.id.rl_a_diurnal_observation_add_record_pee).setOnClickListener(this);
        findViewById(R.id.textView_a_diurnal_observation_add_record_save).setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        medicineText = (TextView) findViewById(R.id.tv_a_diurnal_observation_add_record_medicine);
        appetiteText = (TextView) findViewById(R.id.tv_a_diurnal_observation_add_record_appetite);
        sleepText = (TextView) findViewById(R.id.tv_a_diurnal_observation_add_record_sleep);
        coughText = (TextView) findViewById(R.id.tv_a_diurnal_observation_add_record_cough);
        morningSpiritText = (TextView) findViewById(R.id.tv_a_diurnal_observation_add_record_spirit_morning);
        afternoonSpiritText = (TextView) findViewById(R.id.tv_a_diurnal_observation_add_record_spirit_afternoon);
        morningShitText = (TextView) findViewById(R.id.tv_a_diurnal_observation_add_record_shit_morning);
        afternoonShitText = (TextView) findViewById(R.id.tv_a_diurnal_observation_add_record_shit_afternoon);
        peeText = (TextView) findViewById(R.id.tv_a_diurnal_observation_add_record_pee);
        timeText = (TextView) findViewById(R.id.tv_a_diurnal_observation_add_record_time);
        diagnosisText = (TextView) findViewById(R.id.textView_a_diurnal_observation_add_record_final_diagnosis);
        scrutineerText = (TextView) findViewById(R.id.tv_a_diurnal_observation_add_record_choose_scrutineer);
        // The signed-in user is the default checker, so the checker check on save passes without
        // opening the chooser.
        scrutineerText.setText(UserSession.userName);
        ChooseScrutineerBean bean = new ChooseScrutineerBean();
        bean.userName = UserSession.userName;
        bean.teachID = UserSession.teachId;
        scrutineerList.add(bean);

        // The starting date comes from the list screen's static currentDate.
        timeText.setText(DiurnalObservationActivity.currentDate);
        // InputUtils.sharedValue is kept equal to the shown date here and after every accepted
        // date pick.
        InputUtils.sharedValue = timeText.getText().toString();
        morningCheckEdit = (EditText) findViewById(R.id.et_a_diurnal_observation_add_record_morningcheck);
        medicineEdit = (EditText) findViewById(R.id.et_a_diurnal_observation_add_record_eat_medicine);
        morningTempEdit = (EditText) findViewById(R.id.et_a_diurnal_observation_add_record_heat_morning);
        afternoonTempEdit = (EditText) findViewById(R.id.et_a_diurnal_observation_add_record_heat_afternoon);

        morningShitNumEdit = (EditText) findViewById(R.id.et_a_diurnal_observation_add_record_shit_morning);
        afternoonShitNumEdit = (EditText) findViewById(R.id.et_a_diurnal_observation_add_record_shit_afternoon);
        otherSymptomsEdit = (EditText) findViewById(R.id.et_a_diurnal_observation_add_record_other);
        disposeEdit = (EditText) findViewById(R.id.et_a_diurnal_observation_add_record_dispose);

        // Every multi-line input gets the same touch handling, so it can scroll its own text
        // inside the outer ScrollView.
        bindScrollTouch(morningCheckEdit);
        bindScrollTouch(medicineEdit);
        bindScrollTouch(morningTempEdit);
        bindScrollTouch(afternoonTempEdit);
        bindScrollTouch(morningShitNumEdit);
        bindScrollTouch(afternoonShitNumEdit);
        bindScrollTouch(otherSymptomsEdit);
        bindScrollTouch(disposeEdit);

        medicineLayout = (LinearLayout) findViewById(R.id.ll_a_diurnal_observation_add_record_medicine);

        childGridView = (GridView) findViewById(R.id.gv_a_diurnal_observation_add_record_choose_child);
        childAdapter = new ObservationObjectAdapter(this, childList);
        childGridView.setAdapter(childAdapter);
        childGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the last cell opens the child chooser, any other cell removes that child
                if (position == childAdapter.getCount() - 1) {
                    // The current selection is passed in, so the chooser opens with it. Every
                    // chooser uses request code 1, and this one's reply arrives with result code
                    // -3.
                    startActivityForResult(new Intent(DiurnalObservationAddRecordActivity.this, ChooseChildActivity.class).putParcelableArrayListExtra("chose_childs_list", (ArrayList) childList), 1);
                } else {
                    // The position maps straight onto childList, because every cell except the
                    // last is a child.
                    childList.remove(position);
                    childAdapter.updateItems(childList);
                }
            }
        });
    }

    /**
     * Lets the EditText scroll its own content instead of the outer ScrollView while it is touched.
     */
    private void bindScrollTouch(EditText view) {
        // Without a movement method the EditText would not scroll its own overflowing text.
        view.setMovementMethod(new ScrollingMovementMethod());
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down or moving, the ScrollView is told not to steal the
                // gesture; on lift the hold is released so the page scrolls again.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event unconsumed, so the EditText still handles
                // focus, cursor and scrolling.
                return false;
            }
        });
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.rl_a_diurnal_observation_add_record_time:
                new DatePickerDialog(DiurnalObservationAddRecordActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int month, int day) {
                        // Month and day are zero-padded to two digits, so month 3 and day 7 become
                        // "03" and "07" in the yyyy-MM-dd text.
                        String dates = year + "-"
                                + (month < 10 ? "0" + month : month) + "-"
                                + (day < 10 ? "0" + day : day);
                        // a date after today is rejected
                        if (DateUtil.dateStringToInt(dates)
                                > DateUtil.encodeDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE))) {
                            // The rejected date is not applied, so timeText and sharedValue keep
                            // their previous value.
                            ToastUtil.showShortToast(DiurnalObservationAddRecordActivity.this, R.string.diurnal_observation_disease_dateselect_error);
                        } else {
                            timeText.setText(dates);
                            InputUtils.sharedValue = timeText.getText().toString();
                        }
                    }
                }, "", false).show();
                break;
            case R.id.rl_a_diurnal_observation_add_record_choose_scrutineer:
                // The checker chooser gets the current list and replies with result code -2.
                startActivityForResult(new Intent(this, ChooseScrutineerActivity.class).putParcelableArrayListExtra("chose_scrutineer_list", (ArrayList) scrutineerList), 1);
                break;
            case R.id.rl_a_diurnal_observation_add_record_medicine:
                if (options != null || options.size() > 0) {
                    options.clear();
                }
                options.add(getResources().getString(R.string.diurnal_observation_add_yes));
                options.add(getResources().getString(R.string.diurnal_observation_add_no));
                // Each option case follows the same steps: refill options with this row's choices,
                // then hand them to showOptionPicker with the TextView that receives the pick.
                showOptionPicker(options, pickerView, medicineText);
                break;
            case R.id.rl_a_diurnal_observation_add_record_appetite:
                if (options != null || options.size() > 0) {
                    options.clear();
                }
                options.add(getResources().getString(R.string.diurnal_observation_add_good));
                options.add(getResources().getString(R.string.diurnal_observation_add_common));
                options.add(getResources().getString(R.string.diurnal_observation_add_bad));
                // Appetite offers three levels: good, common and bad.
                showOptionPicker(options, pickerView, appetiteText);
                break;
            case R.id.rl_a_diurnal_observation_add_record_sleep:
                if (options != null || options.size() > 0) {
                    options.clear();
                }
                options.add(getResources().getString(R.string.diurnal_observation_add_sleep_good));
                options.add(getResources().getString(R.string.diurnal_observation_add_sleep_bad));
                showOptionPicker(options, pickerView, sleepText);
                break;
            case R.id.rl_a_diurnal_observation_add_record_cough:
                if (options != null || options.size() > 0) {
                    options.clear();
                }
                options.add(getResources().getString(R.string.diurnal_observation_add_null));
                options.add(getResources().getString(R.string.diurnal_observation_add_light));
                options.add(getResources().getString(R.string.diurnal_observation_add_weight));
                showOptionPicker(options, pickerView, coughText);
                break;
            case R.id.rl_a_diurnal_observation_add_record_spirit_morning:
                if (options != null || options.size() > 0) {
                    options.clear();
                }
                options.add(getResources().getString(R.string.diurnal_observation_add_good));
                options.add(getResources().getString(R.string.diurnal_observation_add_common));
                options.add(getResources().getString(R.string.diurnal_observation_add_bad));
                options.add(getResources().getString(R.string.diurnal_observation_add_sag));
                // Both spirit rows offer four choices, the three levels plus a fourth, "sag".
                showOptionPicker(options, pickerView, morningSpiritText);
                break;
            case R.id.rl_a_diurnal_observation_add_record_spirit_afternoon:
                if (options != null || options.size() > 0) {
                    options.clear();
                }
                options.add(getResources().getString(R.string.diurnal_observation_add_good));
                options.add(getResources().getString(R.string.diurnal_observation_add_common));
                options.add(getResources().getString(R.string.diurnal_observation_add_bad));
                options.add(getResources().getString(R.string.diurnal_observation_add_sag));
                showOptionPicker(options, pickerView, afternoonSpiritText);
                break;
            case R.id.rl_a_diurnal_observation_add_record_shit_morning:
                if (options != null || options.size() > 0) {
                    options.clear();
                }
                options.add(getResources().getString(R.string.diurnal_observation_add_normal));
                options.add(getResources().getString(R.string.diurnal_observation_add_shit_1));
                options.add(getResources().getString(R.string.diurnal_observation_add_shit_2));
                options.add(getResources().getString(R.string.diurnal_observation_add_shit_3));
                options.add(getResources().getString(R.string.diurnal_observation_add_shit_4));
                options.add(getResources().getString(R.string.diurnal_observation_add_shit_5));
                // Both stool rows offer "normal" followed by five numbered kinds.
                showOptionPicker(options, pickerView, morningShitText);
                break;
            case R.id.rl_a_diurnal_observation_add_record_shit_afternoon:
                if (options != null || options.size() > 0) {
                    options.clear();
                }
                options.add(getResources().getString(R.string.diurnal_observation_add_normal));
                options.add(getResources().getString(R.string.diurnal_observation_add_shit_1));
                options.add(getResources().getString(R.string.diurnal_observation_add_shit_2));
                options.add(getResources().getString(R.string.diurnal_observation_add_shit_3));
                options.add(getResources().getString(R.string.diurnal_observation_add_shit_4));
                options.add(getResources().getString(R.string.diurnal_observation_add_shit_5));
                showOptionPicker(options, pickerView, afternoonShitText);
                break;
            case R.id.rl_a_diurnal_observation_add_record_pee:
                if (options != null || options.size() > 0) {
                    options.clear();
                }
                options.add(getResources().getString(R.string.diurnal_observation_add_normal));
                options.add(getResources().getString(R.string.diurnal_observation_add_abnormal));
                // Urine offers only normal or abnormal.
                showOptionPicker(options, pickerView, peeText);
                break;
            case R.id.rl_a_diurnal_observation_add_record_final_diagnosis:
            case R.id.ll_a_diurnal_observation_add_record_final_diagnosis:
                // The label row and the list area both open the diagnosis chooser, which replies
                // with result code -1.
                startActivityForResult(new Intent(this, SelectionOfDiagnosisActivity.class).putParcelableArrayListExtra("chose_diagnosis_list", (ArrayList) diagnosisList), 1);
                break;
            case R.id.textView_a_diurnal_observation_add_record_save:
                //保存，并返回列表界面
                if (medicineText.getText().toString().equals("")) {
                    ToastUtil.showShortToast(DiurnalObservationAddRecordActivity.this, "请选择是否带药");
                    return;
                }
                // The diagnosis text counts as unset while it still shows the placeholder
                // "required" prompt.
                if (diagnosisText.getText().toString().equals("") || diagnosisText.getText().toString().equals("请选择(必填)")) {
                    ToastUtil.showShortToast(DiurnalObservationAddRecordActivity.this, "请选择最后诊断情况");
                    return;
                }
                if (scrutineerList == null || scrutineerList.size() == 0) {
                    ToastUtil.showShortToast(DiurnalObservationAddRecordActivity.this, "请选择检查者");
                    return;
                }
                // childList is tested for null as well as empty.
                if (childList == null || childList.size() == 0) {
                    ToastUtil.showShortToast(DiurnalObservationAddRecordActivity.this, "请选择儿童");
                    return;
                }

                // Created once and then reused; the anonymous subclass adds the reply handling on
                // top of DialogHttpCallback.
                if (saveCallback == null) {
                    saveCallback = new DialogHttpCallback(this, true, false) {
                        @Override
                        public void onSuccess(String response, Call call, Response response1) {
                            super.onSuccess(response, call, response1);
                            ApiResult r = ResponseParser.parseResponse(response);
                            // A reply that cannot be parsed, or any code other than 10000, shows
                            // the failure toast and leaves the screen open for a retry.
                            if (r != null && r.code == 10000) {
                                ToastUtil.showShortToast(DiurnalObservationAddRecordActivity.this, R.string.submit_success);
                                // Result 10008 is what the calling screen receives when a record
                                // was added.
                                setResult(10008);
                                finish();
                            } else {
                                ToastUtil.showShortToast(DiurnalObservationAddRecordActivity.this, R.string.submit_fail);
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    };
                }
                if (params == null) {
                    params = new HashMap();
                } else {
                    params.clear();
                }
                // Integer.parseInt throws NumberFormatException if the stored schoolId or userId
                // is not a plain integer.
                params.put("orgID", Integer.parseInt(UserSession.schoolId));
                params.put("morningCheck", morningCheckEdit.getText().toString());
                params.put("observeDate", timeText.getText().toString());
                // Only the first checker is sent, even when several were chosen.
                params.put("lookerID", scrutineerList.get(0).teachID);
                params.put("isDrug", medicineText.getText().toString());
                params.put("drugCase", medicineEdit.getText().toString());
                params.put("sleepCase", sleepText.getText().toString());
                params.put("morningSpirit", morningSpiritText.getText().toString());
                params.put("afternoonSpirit", afternoonSpiritText.getText().toString());
                params.put("appetite", appetiteText.getText().toString());
                params.put("cough", coughText.getText().toString());
                params.put("mornBodyTemp", morningTempEdit.getText().toString());
                params.put("afterBodyTemp", afternoonTempEdit.getText().toString());
                params.put("mornShit", morningShitText.getText().toString());
                // The count keys are sent only when a count was typed; text that is not a plain
                // integer makes parseInt throw.
                if (!morningShitNumEdit.getText().toString().equals(""))
                    params.put("mornShitNum", Integer.parseInt(morningShitNumEdit.getText().toString()));
                params.put("afterShit", afternoonShitText.getText().toString());
                if (!afternoonShitNumEdit.getText().toString().equals(""))
                    params.put("afterShitNum", Integer.parseInt(afternoonShitNumEdit.getText().toString()));
                params.put("pee", peeText.getText().toString());
                params.put("lastDiagnose", diagnosisText.getText().toString());
                params.put("otherSymptoms", otherSymptomsEdit.getText().toString());
                params.put("deal", disposeEdit.getText().toString());

                // Child ids are joined with commas, with no separator before the first; children
                // with stuID 12 and 15 give "12,15".
                String childid = "";
                for (int i = 0; i < childList.size(); i++) {
                    if (childid.equals("")) {
                        childid = childList.get(i).stuID + "";
                    } else {
                        childid = childid + "," + childList.get(i).stuID;
                    }
                }
                params.put("studentIds", childid);
                params.put("createUserID", Integer.parseInt(UserSession.userId));

                // The request goes out through HttpHelper.getJson, and the reply is handled by
                // saveCallback.
                new HttpHelper().getJson(this, "dailyObv/client/dailyObserveAdd.do", params, saveCallback);
                break;
            default:
                // Clicks on ids not listed above go to BaseActivity's handler.
                super.onClick(v);
                break;
        }
    }

    /**
     * Loads the given choices into the picker and installs a fresh callback each call, so a pick
     * lands in the TextView passed in for this row.
     */
    private void showOptionPicker(final ArrayList<String> items, com.airsaid.pickerviewlibrary.a_2 pickerView, final TextView tv) {
        pickerView.a(items);
        pickerView.a = new com.airsaid.pickerviewlibrary.a_2.a_3() {
            @Override
            public void a(int postion) {
                // The picked index is looked up in items, which is the shared options list as it
                // stood when the picker was filled.
                tv.setText(items.get(postion));
                // Only the medicine row also shows or hides the details field, depending on
                // whether the pick equals the "yes" string.
                if (tv == medicineText) {
                    if (medicineText.getText().toString().equals(getResources().getString(R.string.diurnal_observation_add_yes))) {
                        medicineLayout.setVisibility(View.VISIBLE);
                    } else {
                        medicineLayout.setVisibility(View.GONE);
                    }
                }
            }
        };
        pickerView.a();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch uses the result code the chooser set: -1 (Activity.RESULT_OK) carries
        // diagnoses, -2 checkers and -3 children.
        if (resultCode == -1) {
            if (data != null) {
                // Chosen disease names are joined with commas for display, so "A" and "B" show as
                // "A,B". If the list is null or empty, the shown text is left as it was.
                diagnosisList = data.getParcelableArrayListExtra("choseDiagosis");
                if (diagnosisList != null && diagnosisList.size() != 0) {
                    String showText = "";
                    for (int i = 0; i < diagnosisList.size(); i++) {
                        if (showText.equals("")) {
                            showText = diagnosisList.get(i).diseaseName;
                        } else {
                            showText = showText + "," + diagnosisList.get(i).diseaseName;
                        }
                    }
                    diagnosisText.setText(showText);
                    // Switches the text from its placeholder styling to the default text color
                    // once a real diagnosis is shown.
                    diagnosisText.setTextColor(getResources().getColor(R.color.text_color_default));
                }
            }
        } else if (resultCode == -2) {
            if (data != null) {
                if (scrutineerList != null || scrutineerList.size() != 0) {
                    scrutineerList.clear();
                }

                // The returned list replaces the checker list wholesale, so the signed-in default
                // is dropped unless the chooser returned it.
                scrutineerList = data.getParcelableArrayListExtra("choseScrutineer");
                if (scrutineerList != null && scrutineerList.size() != 0) {
                    String showText = "";
                    // only the last chosen scrutineer's name is shown
                    for (int i = 0; i < scrutineerList.size(); i++) {
                        showText = scrutineerList.get(i).userName;
                    }
                    if (!showText.equals("")) {
                        scrutineerText.setText(showText);
                    }
                }
            }
        } else if (resultCode == -3) {
            if (data != null) {
                // The returned list replaces childList, a missing list counts as empty, and the
                // grid is refreshed to match.
                childList = data.getParcelableArrayListExtra("choseChilds");
                if (childList == null) {
                    childList = new ArrayList<ChooseChildBean>();
                }
                childAdapter.updateItems(childList);
            }
        }
        // Forwards the result to the superclass after this screen has handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
