/*
 * Composes a personal reminder and sends it to chosen students of the current class. The
 * push-object row opens the chooser activity with the current selection. onActivityResult stores
 * the returned students, shows them in a grid and joins their childIds and names into
 * comma-separated strings. The send menu checks title, content and those strings, then posts
 * everything in one request and finishes with RESULT_OK on success. receiveChildIds,
 * receiveChildNames and students are the state shared between the chooser result and the send
 * step.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.adapter.StudentAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Student;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 写个人提醒
 */

public class PersonalInformEditActivity extends BaseActivity {


    private EditText titleEdit;
    private EditText contentEdit;
    private ViewGroup pushOptionView;
    private ViewGroup pushObjectContent;
    private GridView pushObjectGrid;
    private ImageView pushIcon;
    private TextView pushObjectHint;

    private StudentAdapter adapter;

    /**
     * Both start empty, which blocks sending until a selection has been returned.
     */
    private String receiveChildIds = "";
    private String receiveChildNames = "";
    private DialogHttpCallback loadCallback;
    private String content;
    private String title;
    private List<Student> students;
    private Map requestParams;

    /**
     * Checks run in the order title, content, recipients; the first failure only shows its toast
     * and returns without a request.
     */
    @Override
    protected final void menu() {
        //发送

        content = contentEdit.getText().toString();
        title = titleEdit.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showShortToast(this, R.string.please_input_title);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShortToast(this, R.string.please_input_content);
            return;
        }
        if (TextUtils.isEmpty(receiveChildIds) || TextUtils.isEmpty(receiveChildNames)) {
            ToastUtil.showShortToast(this, R.string.please_chose_push_object);
            return;
        }

        // The callback is built on the first send and reused for later sends.
        if (loadCallback == null) {
            loadCallback = new DialogHttpCallback(this, true, false) {

                @Override
                public void onSuccess(String response, Call call, Response response0) {
                    super.onSuccess(response, call, response0);
                    ApiResult apiResult = ResponseParser.parseResponse(response);
                    // Only code 10000 counts as success; the activity then reports RESULT_OK and
                    // closes, while other codes leave it open with its input.
                    if (apiResult != null && apiResult.code == 10000) {
                        ToastUtil.showShortToast(PersonalInformEditActivity.this, R.string.submit_success);

                        setResult(RESULT_OK);
                        finish();

                    } else {
                        ToastUtil.showShortToast(PersonalInformEditActivity.this, R.string.submit_fail);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                }
            };
        }
        if (requestParams == null) {
            requestParams = new HashMap();
        }
        // An empty session class id is sent as "0".
        requestParams.put("classId", TextUtils.isEmpty(UserSession.classId) ? "0" : UserSession.classId);
        requestParams.put("title", title);
        requestParams.put("content", content);
        requestParams.put("receiveChildId", receiveChildIds);
        requestParams.put("receiveChildName", receiveChildNames);

        HttpHelper httpHelper = new HttpHelper();
        httpHelper.getJson(this, "notification/client/sendPersonalNotification.do", requestParams, loadCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result carrying data is read as a new choice; only request code 1 is started
        // here. A cancelled chooser leaves the previous choice untouched, while a confirmed empty
        // choice arrives without "choseStudent" and clears it.
        if (resultCode == RESULT_OK && data != null) {
            students = data.getParcelableArrayListExtra("choseStudent");
            // Reset before rebuilding so joins from an earlier choice do not pile up.
            receiveChildIds = "";
            receiveChildNames = "";
            if (students == null || students.size() == 0) {
                pushObjectContent.setVisibility(View.GONE);
                pushObjectHint.setText(R.string.push_object);
                pushIcon.setVisibility(View.VISIBLE);
            } else {
                pushObjectHint.setText(R.string.update_push_object);
                pushIcon.setVisibility(View.GONE);
                pushObjectContent.setVisibility(View.VISIBLE);
                adapter.updateItems(students);
                // The last entry gets no trailing comma: childIds 7 and 9 with names a and b give
                // "7,9" and "a,b", with ids and names kept in the same order.
                for (int i = 0; i < students.size(); i++) {
                    if (i == students.size() - 1) {
                        receiveChildIds += students.get(i).childId;
                        receiveChildNames += students.get(i).name;
                    } else {
                        receiveChildIds += students.get(i).childId + ",";
                        receiveChildNames += students.get(i).name + ",";
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_personal_inform_push_object_opt:
                // Passing the current list as "chose_list" lets the chooser pre-mark earlier
                // picks; it is null on the first open.
                startActivityForResult(new Intent(this, PersonalInformChoseStudentActivity.class)
                                .putParcelableArrayListExtra("chose_list", (ArrayList<? extends Parcelable>) students),
                        1);
                break;

            default:
                super.onClick(view);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_personal_inform_edit);
        titleView.setText(R.string.individual_remind);
        setMenuVisible(true);
        menuView.getTextView().setText(R.string.send);
        titleEdit = (EditText) findViewById(R.id.activity_personal_inform_editText_title);
        contentEdit = (EditText) findViewById(R.id.activity_personal_inform_editText_content);
        pushOptionView = (ViewGroup) findViewById(R.id.activity_personal_inform_push_object_opt);
        pushObjectContent = (ViewGroup) findViewById(R.id.activity_personal_inform_push_object_content);
        pushObjectGrid = (GridView) findViewById(R.id.activity_personal_inform_push_object_gv);
        pushIcon = (ImageView) findViewById(R.id.activity_personal_inform_iv_push_object);
        pushObjectHint = (TextView) findViewById(R.id.activity_personal_inform_textview_push_object);
        pushOptionView.setOnClickListener(this);

        // students is null until a choice returns, and the grid stays hidden until then.
        adapter = new StudentAdapter(this, students);
        pushObjectGrid.setAdapter(adapter);
        pushObjectContent.setVisibility(View.GONE);

    }
}
