/*
 * Builds and submits one absence record for a child on a date. A type button picks the absence
 * type. Sick leave adds a sickness category, a disease from SelectDiseaseActivity and a treatment
 * from SelectTreatmentTypeActivity; other types use a free-text reason kept separately per type.
 * Submit validates these, and submitLeave sends them; on success the updated "leave" record is
 * returned with result code 10002. When the server rejects the category, it supplies a corrected
 * one, and confirming the dialog resubmits with it.
 */
package com.ixsatia.teacherhelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.greendao.bean.BaseConfig;
import com.zalvibex.baselibrary.manager.BaseConfigManager;
import com.zalvibex.baselibrary.util.DateUtil;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.zalvibex.baselibrary.widget.ConfirmDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.DiseaseBean;
import com.ixsatia.teacherhelper.bean.LeaveInfo;
import com.ixsatia.teacherhelper.bean.Treatment;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class EditLeaveActivity extends BaseActivity {
    // 当前选中的请假类型
    private int selectedType = -1;
    // 各请假类型已输入的原因
    private String[] typedReasons;
    // 请假类型
    private String[] absenceTypes;
    // 请假类型
    private TextView[] typeViews;
    // 病假类型
    private ViewGroup sickReasonGroup;
    // 治疗方式
    private ViewGroup treatmentGroup;
    /**
     * Shows the selected treatment's name; tapping it opens the treatment picker.
     */
    private TextView treatmentView;
    /**
     * Button that asks the picker for category 2, and is highlighted whenever sickType is 2.
     */
    TextView sickType1View;
    /**
     * Button that asks the picker for category 1, and is highlighted whenever sickType is 1.
     */
    TextView sickType2View;
    // 其他类型请假原因输入框
    private EditText infoEdit;
    /**
     * Holds the cause text for sick leave and is read as the reason on submit. It is editable only
     * for disease ids -11 and -12.
     */
    private EditText sickReasonEdit;

    /**
     * Shows a checked or unchecked icon that mirrors relateOrgCalendar.
     */
    private ImageView correlationIcon;
    private ViewGroup correlationGroup;

    /**
     * Created on the first back press after a type is chosen, then reused.
     */
    private ConfirmDialog exitDialog;
    // 病假类型
    int sickType = -1;
    // 请假原因
    private String reason = "";
    /**
     * The record passed in as "leave". It may be null, in which case childId "0" is sent.
     * submitLeave updates it in place, and it is handed back on success.
     */
    private LeaveInfo leaveInfo;

    /**
     * 请假日期，默认为当天日期
     */
    private String leaveDate;
    // 是否是关联组织机构的日历，默认关联
    private boolean relateOrgCalendar = true;
    // 服务端产生的reasonType
    int reasonType = 0;
    // 服务端返回的orgDiseaseID
    int pendingDiseaseId = 0;
    // 治疗方式数据
    private List<Treatment> treatments;
    /**
     * Starts as the first configured treatment and is replaced by the picker's result. It stays
     * null when no treatment config exists.
     */
    private Treatment treatment;

    /**
     * Reused across submissions. Each submitLeave writes every key again, so no value from an
     * earlier attempt survives.
     */
    private Map requestParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_edit_leave);
        titleView.setText(R.string.add_absenteeism);
        // One slot per type index 0–4. Slot 2 is never written because no button selects type 2.
        typedReasons = new String[5];
        // Indexed by selectedType, and for sick leave by sickType, to build "typeName".
        absenceTypes = getResources().getStringArray(R.array.absence_type);
        int len = 5;
        typeViews = new TextView[len];
        typeViews[0] = (TextView) findViewById(R.id.activity_edit_leave_tv_type1);
        typeViews[1] = (TextView) findViewById(R.id.activity_edit_leave_tv_type2);
        // Index 2 has no button, so the array index equals the "type" value later sent for that
        // button. The listener loop skips the null.
        typeViews[2] = null;
        typeViews[3] = (TextView) findViewById(R.id.activity_edit_leave_tv_type3);
        typeViews[4] = (TextView) findViewById(R.id.activity_edit_leave_tv_type4);
        sickReasonGroup = (ViewGroup) findViewById(R.id.activity_edit_leave_vg_sick_reason);
        sickType1View = (TextView) findViewById(R.id.activity_edit_leave_tv_sick_type1);
        sickType2View = (TextView) findViewById(R.id.activity_edit_leave_tv_sick_type2);

        infoEdit = (EditText) findViewById(R.id.activity_edit_leave_et_info);
        sickReasonEdit = (EditText) findViewById(R.id.activity_edit_leave_sick_tv_reason);
        treatmentGroup = (ViewGroup) findViewById(R.id.activity_leave_vg_treatment);
        treatmentView = (TextView) findViewById(R.id.activity_leave_tv_treatment);
        treatmentEdit = (EditText) findViewById(R.id.activity_leave_edt_treatment);

        findViewById(R.id.activity_edit_leave_btn_submit).setOnClickListener(this);
        correlationGroup = (ViewGroup) findViewById(R.id.activity_edit_leave_lv_is_correlation);
        correlationGroup.setOnClickListener(this);
        correlationIcon = (ImageView) findViewById(R.id.activity_edit_leave_iv_is_correlation);

        sickType1View.setOnClickListener(this);
        sickType2View.setOnClickListener(this);
        treatmentView.setOnClickListener(this);
        // 添加点击监听
        for (int i = 0; i < len; i++) {
            if (typeViews[i] != null) {
                typeViews[i].setOnClickListener(this);
            }
        }

        // All three filters share the lastText and ignoreTextChange fields.
        addEmojiFilter(sickReasonEdit);
        addEmojiFilter(infoEdit);
        addEmojiFilter(treatmentEdit);

        Intent intent = getIntent();
        leaveInfo = intent.getParcelableExtra("leave");
        leaveDate = intent.getStringExtra("date");
        // Falls back to today when the "date" extra is missing or DateUtil turns it into 0.
        if (TextUtils.isEmpty(leaveDate) || DateUtil.dateStringToInt(leaveDate) == 0) {
            leaveDate = DateUtil.today();
        }

        String content = null;
        // Treatment options come from a stored JSON config named "treatment". Without it,
        // treatments and treatment stay null.
        BaseConfig baseConfig = BaseConfigManager.getInstance().findConfig("treatment");
        if (baseConfig != null && !TextUtils.isEmpty(baseConfig.getContent())) {
            content = baseConfig.getContent();
            Gson gson = new Gson();
            treatments = gson.fromJson(content, new TypeToken<List<Treatment>>() {
            }.getType());
            if (treatments != null && treatments.size() != 0) {
                // The first entry is preselected and flagged so the picker can mark it as chosen.
                treatment = treatments.get(0);
                treatment.isSelected = true;
                if (treatment != null) {
                    treatmentView.setText(treatment.name);
                }
            }
        }

        // The treatment controls stay hidden until selectType(1) shows them.
        treatmentGroup.setVisibility(View.GONE);
        treatmentEdit.setVisibility(View.GONE);
        treatmentEdit.setText("");
    }

    DiseaseBean disease;

    // 选择病假请假原因
    private void selectDisease(int k) {
        // Passes the requested category and the current disease to the picker. The answer arrives
        // in onActivityResult with RESULT_OK.
        startActivityForResult(new Intent(this, SelectDiseaseActivity.class).putExtra("type", k).putExtra("selected_data", disease), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers use request code 1, so the result code tells them apart: RESULT_OK carries
        // a disease and its category, and 10008 carries a treatment.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Parcelable parcelable = data.getParcelableExtra("data");
                disease = (DiseaseBean) parcelable;
                // Becomes -1 when no "type" comes back; submit then stops with the sick-type
                // toast.
                sickType = data.getIntExtra("type", -1);
                if (disease != null) {
                    showDisease();
                }
            }
        } else if (resultCode == 10008) {
            if (data != null) {
                Parcelable parcelable = data.getParcelableExtra("type");
                treatment = (Treatment) parcelable;
                treatmentView.setText(treatment.name);
                // Treatment type 3 needs a typed name, so its edit box is shown and cleared; any
                // other type hides the box.
                if (treatment.type == 3) {
                    treatmentEdit.setVisibility(View.VISIBLE);
                    treatmentEdit.setText("");
                } else {
                    treatmentEdit.setVisibility(View.GONE);
                }
            }
        }
    }

    private void showDisease() {
        sickReasonEdit.setVisibility(View.VISIBLE);

        // Disease ids -11 and -12 let the user type the cause. Any other id fills in the disease
        // name and locks the field.
        if (disease.orgDiseaseID == -11 || disease.orgDiseaseID == -12) {
            sickReasonEdit.setEnabled(true);
            sickReasonEdit.setText("");
            sickReasonEdit.setHint(R.string.input_etiology);
        } else {
            sickReasonEdit.setEnabled(false);
            sickReasonEdit.setText(disease.diseaseName);
        }

        // Category 2 highlights the first button and category 1 the second, matching
        // selectDisease(2) and selectDisease(1) in onClick.
        if (sickType == 2) {
            sickType1View.setSelected(true);
            sickType2View.setSelected(false);
        } else if (sickType == 1) {
            sickType1View.setSelected(false);
            sickType2View.setSelected(true);
        } else {
            sickType1View.setSelected(false);
            sickType2View.setSelected(false);
        }
    }

    /**
     * The confirm action of the exit dialog closes the screen.
     */
    private View.OnClickListener finishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    /**
     * The cancel action does nothing itself; it is also used for the server-correction dialog.
     */
    private View.OnClickListener noOpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    protected final void back() {
        // 如果还没有选择请假类型，直接退出，否则要进行提示
        if (selectedType == -1) {
            super.back();
        } else {
            // Built once and reused on later back presses.
            if (exitDialog == null) {
                exitDialog = new ConfirmDialog(EditLeaveActivity.this, finishListener, noOpListener);
                exitDialog.setMessage(R.string.exit_leave_page_tips);
                exitDialog.detailView.setText(R.string.exit_leave_page_tips_2);
                exitDialog.setConfirmText(R.string.sure);
                exitDialog.setCancelText(R.string.cancel);
            }
            exitDialog.show();
        }
    }


    @Override
    public void onClick(View v) {
        // The four type buttons map to indices 0, 1, 3 and 4; index 2 is never selected here.
        switch (v.getId()) {
            case R.id.activity_edit_leave_tv_type1:
                selectType(0);
                break;
            case R.id.activity_edit_leave_tv_type2:
                selectType(1);
                break;
            case R.id.activity_edit_leave_tv_type3:
                selectType(3);
                break;
            case R.id.activity_edit_leave_tv_type4:
                selectType(4);
                break;
            case R.id.activity_edit_leave_tv_sick_type1:
                selectDisease(2);
                break;
            case R.id.activity_edit_leave_tv_sick_type2:
                selectDisease(1);
                break;
            case R.id.activity_leave_tv_treatment:
                // Hands the current treatment and the full list to the picker; treatments may be
                // null when no config exists.
                startActivityForResult(new Intent(EditLeaveActivity.this, SelectTreatmentTypeActivity.class)
                        .putExtra("selected", treatment)
                        .putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) treatments), 1);
                break;
            case R.id.activity_edit_leave_btn_submit:
                // For sick leave the checks run in this order: category, disease, cause text, then
                // the typed treatment name when the treatment type is 3. The first failure shows a
                // toast and stops the submission.
                if (selectedType == -1) {
                    // 当前请假类型
                    ToastUtil.showShortToast(this, R.string.err_absence_type);
                } else {
                    if (selectedType == 1) {
                        // 验证病假类型和请假原因
                        if (sickType == -1) {
                            // 病假类别
                            ToastUtil.showShortToast(this, R.string.err_sick_type);
                            break;
                        }
                        if (disease == null) {
                            ToastUtil.showShortToast(EditLeaveActivity.this, R.string.select_disease);
                            break;
                        }
                        // The reason is the disease field: either the locked disease name or the
                        // cause the user typed.
                        reason = sickReasonEdit.getText().toString();
                        if (TextUtils.isEmpty(reason)) {
                            ToastUtil.showShortToast(this, R.string.input_etiology);
                            break;
                        }
                        if(treatment!=null && treatment.type==3 && TextUtils.isEmpty(treatmentEdit.getText().toString())){
                            ToastUtil.showShortToast(this, R.string.input_treatment);
                            break;
                        }
                    } else {
                        // Other types accept an empty reason; nothing is checked.
                        reason = infoEdit.getText().toString();
                    }

                    submitLeave();
                }
                break;
            case R.id.activity_edit_leave_lv_is_correlation:
                // Flips the flag later sent as "isRelateOrgCalendar"; it starts as true.
                relateOrgCalendar = !relateOrgCalendar;
                if (relateOrgCalendar) {
                    correlationIcon.setImageResource(R.drawable.icon_checked);
                } else {
                    correlationIcon.setImageResource(R.drawable.icon_uncheck);
                }
                break;
            default:
                super.onClick(v);
                break;
        }

    }

    /**
     * The text before the latest edit; it is restored when the edit is rejected.
     */
    private String lastText;
    /**
     * Set just before the restoring setText, so the change that call triggers is not checked
     * again. That change's onTextChanged clears the flag.
     */
    private boolean ignoreTextChange;

    // 添加emoji过滤
    private void addEmojiFilter(final EditText view) {
        if (view == null) {
            return;
        }
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Not updated during a restore, so lastText keeps the last accepted text.
                if (!ignoreTextChange) {
                    lastText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ignoreTextChange) {
                    ignoreTextChange = false;
                    return;
                }
                // Only edits that insert two or more chars are checked. An emoji outside the basic
                // plane arrives as a surrogate pair of two chars, while single typed chars pass
                // unchecked.
                if (count < 2) {
                    return;
                }
                boolean isContainEmoji = false;
                CharSequence subSeq = s.subSequence(start, start + count);
                String str = subSeq.toString();
                int len = str.length();
                // Scans UTF-16 chars and accepts NUL, tab, newline, CR, 0x20–0xD7FF and
                // 0xE000–0xFFFD. Surrogate halves (0xD800–0xDFFF), other control chars, 0xFFFE and
                // 0xFFFF are rejected. The 0x10000 range can never match a single char.
                for (int i = 0; i < len; i++) {
                    char codePoint = str.charAt(i);
                    if ((codePoint == 0x0) ||
                            (codePoint == 0x9) ||
                            (codePoint == 0xA) ||
                            (codePoint == 0xD) ||
                            ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                            ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                            ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF))) {
                        continue;
                    } else {
                        isContainEmoji = true;
                        break;
                    }
                }
                if (isContainEmoji) {
                    ignoreTextChange = true;
                    ToastUtil.showShortToast(EditLeaveActivity.this, R.string.err_no_emoji);
                    // Restores the whole text from before the edit, so the rest of a pasted block
                    // is dropped too.
                    view.setText(lastText);
                    CharSequence text = view.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        // Puts the cursor at the end of the restored text.
                        Selection.setSelection(spanText, text.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, non-repeated back key event goes to back(), so holding the key does not
        // reopen the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // 选择请假类型
    private void selectType(int type) {
        // Selecting the type that is already selected does nothing.
        if (selectedType != type) {
            if (selectedType != -1) {
                typeViews[selectedType].setSelected(false);
                // Saves infoEdit's text under the old type before switching away from it.
                typedReasons[selectedType] = infoEdit.getText().toString();
            }
            typeViews[type].setSelected(true);
            // Sick leave shows the category and treatment areas and hides both edit boxes. The
            // disease edit reappears only through showDisease once a disease has been picked.
            if (type == 1) {
                sickReasonGroup.setVisibility(View.VISIBLE);
                treatmentGroup.setVisibility(View.VISIBLE);
                infoEdit.setVisibility(View.GONE);
                sickReasonEdit.setVisibility(View.GONE);
                // Restores the highlight and disease of a category chosen before the user switched
                // types.
                if (sickType != -1) {
                    if (sickType == 2) {
                        sickType1View.setSelected(true);
                        sickType2View.setSelected(false);
                    } else {
                        sickType1View.setSelected(false);
                        sickType2View.setSelected(true);
                    }
                    if (disease != null) {
                        showDisease();
                    }
                }

            } else {
                sickReasonGroup.setVisibility(View.GONE);
                treatmentGroup.setVisibility(View.GONE);
                sickReasonEdit.setVisibility(View.GONE);
                infoEdit.setVisibility(View.VISIBLE);
                // Brings back text typed earlier for this type, with the cursor at the end;
                // otherwise the box is cleared.
                String lastInfo = typedReasons[type];
                if (!TextUtils.isEmpty(lastInfo)) {
                    infoEdit.setText(lastInfo);
                    infoEdit.setSelection(infoEdit.length());
                } else {
                    infoEdit.setText("");
                }
            }
            selectedType = type;
        }
    }

    private EditText treatmentEdit;

    private DialogHttpCallback submitCallback;

    // 提交请假
    final void submitLeave() {
        if (requestParams == null) {
            requestParams = new HashMap(9);
        }
        // Sends "0" as the child id when no record was passed in.
        requestParams.put("childId", leaveInfo == null ? "0" : leaveInfo.childId);
        requestParams.put("date", leaveDate);
        // 是否病假
        if (selectedType == 1) {
            requestParams.put("type", sickType);
            requestParams.put("typeName", absenceTypes[sickType]);
            if (leaveInfo != null) {
                leaveInfo.type = sickType;
                leaveInfo.typeName = absenceTypes[sickType];
            }
        } else {
            requestParams.put("type", selectedType);
            requestParams.put("typeName", absenceTypes[selectedType]);
            if (leaveInfo != null) {
                leaveInfo.type = selectedType;
                leaveInfo.typeName = absenceTypes[selectedType];
            }
        }
        // The record is changed before sending, so it keeps these values even if the request then
        // fails.
        if (leaveInfo != null) {
            leaveInfo.reason = reason;
        }
        requestParams.put("reason", reason);
        if (selectedType == 1) {
            // The picker's disease id, or the server-corrected id after a confirmed retry.
            requestParams.put("orgDiseaseID", disease == null ? 0 : disease.orgDiseaseID);
            // 治疗方式
            if (treatment != null) {
                requestParams.put("visitType", treatment.type);
                // Treatment type 3 sends the typed name; other types send the configured name.
                if(treatment.type==3){
                    requestParams.put("visitName", treatmentEdit.getText().toString());
                }else {
                    requestParams.put("visitName", treatment.name);
                }
            } else {
                requestParams.put("visitType", 0);
                requestParams.put("visitName", "");
            }
        } else {
            requestParams.put("orgDiseaseID",  0);
            requestParams.put("visitType", 0);
            requestParams.put("visitName", "");
        }
        // School id from the session, or "0" when it is empty.
        requestParams.put("kindId", TextUtils.isEmpty(UserSession.schoolId) ? "0" : UserSession.schoolId);
        requestParams.put("isRelateOrgCalendar", relateOrgCalendar);
        // Built once and reused, including for resubmits from the correction dialog.
        if (submitCallback == null) {
            submitCallback = new DialogHttpCallback(EditLeaveActivity.this, true, true) {
                @Override
                public final void onSuccess(String channelHtml, Call call, Response response) {
                    super.onSuccess(channelHtml, call, response);
                        ApiResult apiResult = ResponseParser.parseResponse(channelHtml);
                        if (apiResult == null) {
                            ToastUtil.showShortToast(EditLeaveActivity.this, R.string.submit_fail);
                        } else if (apiResult.code == 10000) {
                            ToastUtil.showShortToast(getApplicationContext(), R.string.submit_success);
                            if (apiResult.data != null) {
                                try {
                                    JSONObject data = (JSONObject) apiResult.data;
                                    leaveInfo.id = data.getLong("id");
                                } catch (Exception e) {
                                    Logger.logThrowable(e);
                                }
                            }
                            Intent intent = new Intent();
                            intent.putExtra("leave", leaveInfo);
                            setResult(10002, intent);
                            finish();
                        } else {
                            // Any other code with data carries the server's reasonType and
                            // orgDiseaseID. A dialog asks whether to use them.
                            if (apiResult.data != null) {
                                try {
                                    // Reset first, so a failed parse leaves zeros instead of
                                    // values from an earlier reply.
                                    pendingDiseaseId = 0;
                                    reasonType = 0;
                                    // 服务端返回病因类型不符，确认后按返回值重新提交
                                    JSONObject data = (JSONObject) apiResult.data;
                                    reasonType = data.getInt("reasonType");
                                    pendingDiseaseId = data.getInt("orgDiseaseID");

                                    ConfirmDialog exitDialog = new ConfirmDialog(EditLeaveActivity.this, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Only acts when a disease is chosen. It applies the
                                            // corrected id and category, refreshes the highlight
                                            // and calls submitLeave again.
                                            if(disease!=null) {
                                                disease.orgDiseaseID = pendingDiseaseId;
                                                sickType = reasonType;
                                                if (sickType == 2) {
                                                    sickType1View.setSelected(true);
                                                    sickType2View.setSelected(false);
                                                } else if (sickType == 1) {
                                                    sickType1View.setSelected(false);
                                                    sickType2View.setSelected(true);
                                                } else {
                                                    sickType1View.setSelected(false);
                                                    sickType2View.setSelected(false);
                                                }
                                                submitLeave();
                                            }
                                        }
                                    }, noOpListener);
                                    exitDialog.setCancelText(R.string.no);
                                    exitDialog.setConfirmText(R.string.yes);
                                    // reasonType 1 picks the first tip message; any other value
                                    // picks the second.
                                    if(reasonType==1) {
                                        exitDialog.setMessage(R.string.err_type_tips1);
                                    }else{
                                        exitDialog.setMessage(R.string.err_type_tips2);
                                    }
                                    exitDialog.show();
                                } catch (Exception e) {
                                    Logger.logThrowable(e);
                                    ToastUtil.showShortToast(EditLeaveActivity.this, R.string.submit_fail);
                                }
                            } else if (apiResult.payload != null) {
                                ToastUtil.showShortToast(EditLeaveActivity.this, apiResult.payload.toString());
                            } else {
                                 ToastUtil.showShortToast(EditLeaveActivity.this, R.string.submit_fail);
                            }
                        }
                }

                @Override
                public final void onError(Call call, Response response, Exception e) {
                    // Network errors are handled only by the base callback.
                    super.onError(call, response, e);
                }
            };
        }
        // Sends the parameters to the absence endpoint; the reply goes to submitCallback.
        HttpHelper.getJson(EditLeaveActivity.this, "callOver/client/addAbsence.do", requestParams, submitCallback);
    }
}
