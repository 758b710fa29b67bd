/*
 * Lets the user pick recipients from the current class's student list and returns the picks to the
 * caller. onCreate fetches the list from the server, parses the "list" field of the response data
 * with Gson, and pre-marks any student whose childId appears in the list passed in as
 * "chose_list". Row taps flip each student's isSelected flag, and the menu button gathers the
 * flagged students and returns them under "choseStudent" with RESULT_OK before finishing. The
 * students list is shared state: the load callback replaces it, and both the click handler and
 * menu() read it.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsatia.teacherhelper.adapter.StudentChoiceAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Student;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.widget.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PersonalInformChoseStudentActivity extends BaseActivity {


    private PullToRefreshListView pullListView;
    private ListView innerListView;
    StudentChoiceAdapter adapter;
    List<Student> students;

    private DialogHttpCallback loadCallback;

    /**
     * Holds the incoming preselection from onCreate, then is refilled by menu() with the final
     * choice.
     */
    List<Student> selectedStudents;


    private Map requestParams;


    /**
     * Confirm button: rebuilds selectedStudents from every row whose isSelected is true, reusing
     * the incoming list object when there is one. When nothing is selected, the result intent
     * carries no "choseStudent" extra, so the caller reads null and treats the choice as empty.
     */
    @Override
    protected final void menu() {
        Intent intent = new Intent();
        if (selectedStudents != null) {
            selectedStudents.clear();
        } else {
            selectedStudents = new ArrayList<>();
        }
        for (int i = 0; i < students.size(); i++) {
            if (students.get(i).isSelected) {
                selectedStudents.add(students.get(i));
            }
        }
        if (selectedStudents.size() > 0) {
            // The cast holds because selectedStudents is either the ArrayList built above or the
            // one returned by getParcelableArrayListExtra.
            intent.putParcelableArrayListExtra("choseStudent", (ArrayList<? extends Parcelable>) selectedStudents);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_personal_inform_chose_student);

        menuView.getTextView().setText(R.string.sure);

        // Null when the caller had no earlier choice; the load callback checks for that before
        // matching.
        selectedStudents = getIntent().getParcelableArrayListExtra("chose_list");

        titleView.setText(R.string.individual_remind);
        pullListView = (PullToRefreshListView) findViewById(R.id.activity_personal_inform_chose_student_listview);
        innerListView = (ListView) pullListView.getRefreshableView();

        // students is still null here; the adapter gets real data through updateItems once the
        // load callback has parsed the list.
        adapter = new StudentChoiceAdapter(this, students);
        innerListView.setAdapter(adapter);

        innerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Student student = (Student) parent.getAdapter().getItem(position);
                if (student != null && students != null) {
                    // Flips the flag on the shared Student object, so the choice lasts until
                    // menu() collects it; updateItems then redraws the rows.
                    student.isSelected = !student.isSelected;
                    students.set(position, student);
                    adapter.updateItems(students);
                }

            }
        });

        if (loadCallback == null) {
            loadCallback = new DialogHttpCallback(this, true, false) {

                @Override
                public void onSuccess(String response, Call call, Response response0) {
                    super.onSuccess(response, call, response0);

                    ApiResult apiResult = ResponseParser.parseResponse(response);
                    // 10000 is the only response code handled as success; any other code or a null
                    // result shows the no-data toast.
                    if (apiResult != null && apiResult.code == 10000) {
                        //请求成功
                        if (apiResult.data != null) {
                            try {
                                JSONObject dataJson = (JSONObject) apiResult.data;
                                // getString throws when "list" is absent; that, a failed cast or
                                // malformed JSON lands in the catch below and is only logged.
                                String listJson = dataJson.getString("list");
                                if (TextUtils.isEmpty(listJson)) {
                                    students = null;
                                } else {
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<List<Student>>() {
                                    }.getType();
                                    students = gson.fromJson(listJson, type);
                                }
                                // An empty or missing list hides the confirm menu and shows the
                                // failure toast instead of rows.
                                if (students != null && students.size() > 0) {
                                    setMenuVisible(true);

                                    // Matching is by childId and compares every loaded student
                                    // with every preselected one; e.g. preselected ids {"5"} and
                                    // loaded ids "3","5" mark only the second. Each loaded childId
                                    // must be non-null, since equals is called on it.
                                    if (selectedStudents != null && selectedStudents.size() != 0) {
                                        for (int i = 0; i < students.size(); i++) {
                                            Student student = students.get(i);
                                            for (int j = 0; j < selectedStudents.size(); j++) {
                                                Student selectedStudent = selectedStudents.get(j);
                                                if (student.childId.equals(selectedStudent.childId)) {

                                                    student.isSelected = true;

                                                }
                                            }
                                            // Writes the same object back at index i; the flag was
                                            // already set on it in place.
                                            students.set(i, student);
                                        }
                                    }
                                    adapter.updateItems(students);
                                } else {
                                    setMenuVisible(false);
                                    ToastUtil.showShortToast(PersonalInformChoseStudentActivity.this, R.string.error_get_student_list_fail);
                                }
                            } catch (Exception e) {
                                Logger.logThrowable(e);
                            }
                        } else {
                            ToastUtil.showShortToast(PersonalInformChoseStudentActivity.this, R.string.no_data);
                        }

                    } else {
                        ToastUtil.showShortToast(PersonalInformChoseStudentActivity.this, R.string.no_data);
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
        // Empty session ids are sent as "0" rather than omitted.
        requestParams.put("classId", TextUtils.isEmpty(UserSession.classId) ? "0" : UserSession.classId);
        requestParams.put("kindId", TextUtils.isEmpty(UserSession.schoolId) ? "0" : UserSession.schoolId);

        HttpHelper httpHelper = new HttpHelper();
        httpHelper.getJson(this, "notification/client/getStudentList.do", requestParams, loadCallback);

    }
}
