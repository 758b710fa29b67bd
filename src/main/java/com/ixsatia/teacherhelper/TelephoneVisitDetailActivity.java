/*
 * Shows and submits the notes of one phone visit. With type 0 it builds a new record for today
 * with visit id "0" and calls the given number, asking for CALL_PHONE first when needed. With type
 * 1 it shows a record passed as a Parcelable. Submitting copies the text into the record and sends
 * it over HTTP, and SubmitCallback finishes the screen on success.
 */
package com.ixsatia.teacherhelper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.DateUtil;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.TelephoneVisitRecord;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 电话拜访内容编辑界面
 */
public class TelephoneVisitDetailActivity extends BaseActivity {

    private TextView dateView, nameView;
    private EditText contentInput;// 内容
    /**
     * Record being shown or edited; submit reads its visit id, child and objects fields.
     */
    private TelephoneVisitRecord record;

    private String studentId = "0";// 学生ID
    private String studentName = "";
    private String identity = "";

    private String visitDate = "";// 拜访日期，格式“2015-01-01”

    /**
     * Set only in call mode; in view mode it stays empty and is sent empty on submit.
     */
    private String phoneNumber = "";

    // 0 拨打电话
    // 1 查阅拜访记录
    private int type = 0;

    /**
     * Callback and params are created on the first submit and reused later; params is cleared
     * before each fill.
     */
    private DialogHttpCallback callback;
    private Map params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_telephone_visit_edit_content);

        titleView.setText(R.string.tel_visit_detail);

        dateView = (TextView) findViewById(R.id.activity_telephone_visit_detail_content_textview_date);
        nameView = (TextView) findViewById(R.id.activity_telephone_visit_detail_content_textview_name);
        contentInput = (EditText) findViewById(R.id.activity_telephone_visit_detail_content_edittext_content);
        findViewById(R.id.activity_telephone_visit_detail_content_button_submit).setOnClickListener(this);

        Intent intent = getIntent();
        // A missing extra defaults to type 0, the call mode.
        type = intent.getIntExtra("type", 0);
        if (type == 0) { // 拨打电话
            visitDate = DateUtil.today();// 拜访日期
            studentId = intent
                    .getStringExtra("studentId");
            studentName = intent
                    .getStringExtra("studentName");
            identity = intent
                    .getStringExtra("identity");
            phoneNumber = intent
                    .getStringExtra("phoneNumber");
            record = new TelephoneVisitRecord();
            // visitDate stays as text for the header, while the record stores the same day as
            // millis.
            record.visitDate = DateUtil.parseMillis(visitDate);
            record.phoneVisitId = "0";
            record.contents = "";
            record.objects = identity;
            record.childId = studentId;
            record.childName = studentName;

            // 打开界面时拨打一次电话
            try {
                // With the permission already held, the call starts at once. Otherwise the request
                // with code 1009 leads to onRequestPermissionsResult, which places the call after
                // a grant.
                if (NetworkUtils.hasPermissions(this, new String[]{Manifest.permission.CALL_PHONE})) {
                    startActivity(new Intent(Intent.ACTION_CALL, Uri
                            .parse("tel:" + phoneNumber)));
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.CALL_PHONE
                    }, 1009);
                }
            } catch (Exception e) {
                // Any exception while starting the call or requesting permission ends in an error
                // toast and a log entry; the screen still opens.
                ToastUtil.showShortToast(this, R.string.error_call);
                Logger.logThrowable(e);
            }
        } else {
            record = intent.getParcelableExtra("record");
            if (record != null) {
                visitDate = DateUtil.formatMillis(record.visitDate);
            }
        }

        if (!TextUtils.isEmpty(visitDate)) {
            // visitDate is expected in year-month-day form. Splitting on "-" gives three parts,
            // and index 1 (month) and index 2 (day) fill the month/day format.
            String[] visitDateArray = visitDate.split("-");
            dateView.setText(
                    String.format(getString(R.string.month_date_format), visitDateArray[1], visitDateArray[2])
            );
        }
        nameView.setText(String.format(getString(R.string.tel_visit_object_identity), record.childName, record.objects)
        );
        contentInput.setText(record.contents);
        if (!TextUtils.isEmpty(record.contents)) {
            // Puts the cursor after the existing text so typing continues the notes.
            contentInput.setSelection(record.contents.length());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1009:
                // Calls only when the first result is a grant, and a second checkSelfPermission
                // guards the ACTION_CALL start. An empty result array takes the else branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.
                            permission.CALL_PHONE)
                            == PackageManager.PERMISSION_GRANTED) {
                        startActivity(new Intent(Intent.ACTION_CALL, Uri
                                .parse("tel:" + phoneNumber)));
                    }
                } else {
                    ToastUtil.showShortToast(this, R.string.err_permissions_in_set);
                }
        }
    }

    /**
     * 设置按钮点击响应
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_telephone_visit_detail_content_button_submit:
                // The text is stored in the record before the empty check, so the record keeps it
                // even when submit is refused.
                record.contents = contentInput.getText().toString();
                if (TextUtils.isEmpty(record.contents)) {
                    ToastUtil.showShortToast(this, R.string.input_content);
                } else {
                    if (callback == null) {
                        callback = new SubmitCallback(this, this);
                    }

                    if (params == null) {
                        params = new HashMap();
                    } else {
                        params.clear();
                    }
                    // phoneVisitId is "0" for a record made in call mode; otherwise it is the
                    // passed record's id.
                    params.put("phoneVisitId", record.phoneVisitId);
                    params.put("kindId", UserSession.schoolId);
                    params.put("classId", UserSession.classId);
                    params.put("staffId", UserSession.userId);
                    params.put("childId", record.childId);
                    params.put("childName",
                            record.childName);
                    params.put("objects", record.objects);
                    params.put("phone", phoneNumber);
                    params.put("contents", record.contents);
                    // The reply goes to SubmitCallback, which sets RESULT_OK and finishes on
                    // success.
                    HttpHelper.getJson(this, "phoneinterview/client/addUpdatePhoneVisit.do", params,
                            callback);
                }
                break;
            default:
                // Only views other than the submit button reach super.onClick.
                super.onClick(v);
                break;
        }
    }
}
